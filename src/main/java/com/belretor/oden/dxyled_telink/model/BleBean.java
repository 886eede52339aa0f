/*
 * Node of a tree list. The id, parent id and label fields carry the annotations that mark them as
 * the node id, parent id and label; the other fields hold an image selector, an address string and
 * a group index. The three constructors fill progressively more of these fields, and every field
 * can be changed through its setter.
 */
package com.belretor.oden.dxyled_telink.model;

import com.belretor.oden.dxyled_telink.app.util.tree.TreeNodeId;
import com.belretor.oden.dxyled_telink.app.util.tree.TreeNodeLabel;
import com.belretor.oden.dxyled_telink.app.util.tree.TreeNodePid;

public class BleBean {
	
	/**
	 * Defaults to 1 for the three-argument constructor, which does not set it.
	 */
	private int imgSource = 1;
	@TreeNodeId 
	private int id;
	@TreeNodePid 
	private int pId;
	@TreeNodeLabel 
	private String label;
	private String addr ;
	/**
	 * Stays 0 unless the six-argument constructor supplies it.
	 */
	private int groupIndex;
	
	public BleBean(int id, int pId, String label) {
		this.id = id;
		this.pId = pId;
		this.label = label;
		this.addr = "label";
	}
	
	public BleBean(int id, int pId, String label, int imgSource) {
		this.id = id;
		this.pId = pId;
		this.label = label;
		this.addr= "label";
		this.imgSource=imgSource;
	}
	

	public BleBean(int id, int pId, String label, int groupIndex, String addr, int imgSource) {
		this.id = id;
		this.pId = pId;
		this.label = label;
		this.addr = addr;
		this.groupIndex = groupIndex;
		this.addr = addr;
		this.imgSource = imgSource;
	}
	public int getImgSource() {
		return imgSource;
	}
	public void setImgSource(int imgSource) {
		this.imgSource = imgSource;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getpId() {
		return pId;
	}
	public void setpId(int pId) {
		this.pId = pId;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getGroupIndex() {
		return groupIndex;
	}
	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}

}
