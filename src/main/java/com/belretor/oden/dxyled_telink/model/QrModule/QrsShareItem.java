/*
 * Builds a share record for a mesh whose right field tells which list it carries: 0 for the name
 * only, 1 for group indexes, 2 for light addresses. Each list is kept as one string joined by "|"
 * and grows through addGroup or addLight. The two list constructors log the joined string once
 * their loop ends.
 */
package com.belretor.oden.dxyled_telink.model.QrModule;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;

import java.util.List;

public class QrsShareItem {
	private int right = 0;
	private String meshName;// 名字
	private String group = null;// 以"|"分隔的群组索引
	private String light = null;// 以"|"分隔的灯地址
	
	public QrsShareItem(String meshName) {
		this.meshName = meshName;
		right = 0;
	}
	/**
	 * With an empty list, group stays null while right is still set to 1.
	 */
	public QrsShareItem(String meshName,List<BleGroupTab> bleGroupTabs) {
		this.meshName = meshName;
		for (BleGroupTab bleGroupTab : bleGroupTabs) {
			addGroup(bleGroupTab.groupIndex);
		}
		right = 1;
		LogUtil.log("[QrsShareItem] addGroup: "+group);
	}
	/**
	 * The int argument only keeps this overload apart from the group one, since both list
	 * parameter types erase to List.
	 */
	public QrsShareItem(String meshName,List<BleInMeshTab> bleInMeshTabs,int i) {
		this.meshName = meshName;
		for (BleInMeshTab bleInMeshTab : bleInMeshTabs) {
			addLight(bleInMeshTab.getBleAddr());
		}
		right = 2;
		LogUtil.log("[QrsShareItem] addLight: "+light);
	}

	/**
	 * A null or empty group starts over without a separator, so adding 3 and then 7 gives "3" and
	 * then "3|7"; addLight follows the same rule.
	 */
	public void addGroup(int value) {
		if (group != null && !group.equals("")) {
			group += ("|" + value);
		} else {
			group = ("") + value;
		}
	}

	public void addLight(String value) {
		if (light != null && !light.equals("")) {
			light += ("|" + value);
		} else {
			light = ("") + value;
		}
	}
	
	public int getRight() {
		return right;
	}


	public void setRight(int right) {
		this.right = right;
	}


	public String getMeshName() {
		return meshName;
	}
	public void setMeshName(String meshName) {
		this.meshName = meshName;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getLight() {
		return light;
	}
	public void setLight(String light) {
		this.light = light;
	}
	@Override
	public String toString() {
		return "QrsShareItem [meshName=" + meshName + ", right=" + right
				+ ", group=" + group + ", light=" + light + "]";
	}
	
}
