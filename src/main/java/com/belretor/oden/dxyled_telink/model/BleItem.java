/*
 * Holds one device entry for lists: mesh name, BLE name, address, a two-byte bledst value, and
 * selection and group-membership flags. Each constructor fills a different subset of these; unset
 * strings stay null and unset flags stay false. Afterwards only bleName, bleAddr, meshName, bledst
 * and isCheck can be changed; the group flags are fixed at construction.
 */
package com.belretor.oden.dxyled_telink.model;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

public class BleItem {
	private String meshName;
    private String bleName;
    private String bleAddr;
	/**
	 * Starts as two zero bytes; the byte-array constructor and the setter store the caller's array
	 * itself, so later changes to that array show here.
	 */
	private byte[] bledst = new byte[2];
	private boolean isInGroup ,isCheck;
	private boolean isInGroupTwice;

	public BleItem() {
	}

	public BleItem(String bleName, String bleAddr) {
		this.bleName = bleName;
		this.bleAddr = bleAddr;
	}

    public BleItem(String meshName,String bleName, String bleAddr) {
		this.meshName = meshName;
        this.bleName = bleName;
        this.bleAddr = bleAddr;
		isCheck = false;
    }


	/**
	 * Name and address come before meshName here, unlike the three-string constructor where
	 * meshName comes first.
	 */
	public BleItem(String bleName,String bleAddr, String meshName, boolean isInGroup, boolean isInGroupTwice) {
		this.bleName = bleName;
		this.bleAddr = bleAddr;
		this.meshName = meshName;
		this.isInGroup = isInGroup;
		this.isInGroupTwice = isInGroupTwice;
	}

	public BleItem(String bleName, byte[] bledst) {
		this.bledst = bledst;
		LogUtil.log("bledst :" + BleUtils.bytesToHex(bledst));
		this.bleName = bleName; 
		this.bleName = bleName;
	}
	public byte[] getBledst() {
		return bledst;
	}

	public void setBledst(byte[] bledst) {
		this.bledst = bledst;
	}
	
	public String getMeshName() {
		return meshName;
	}

	public void setMeshName(String meshName) {
		this.meshName = meshName;
	}

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

	public boolean isInGroup(){
		return isInGroup;
	}

    public boolean isInGroupTwice(){
        return isInGroupTwice;
    }

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	public String toString() {
		return "BleItem [bleName=" + bleName + ", bleAddr=" + bleAddr
				+ ", isInGroup=" + isInGroup + ", isInGroupTwice="
				+ isInGroupTwice + "]";
	}
	

}
