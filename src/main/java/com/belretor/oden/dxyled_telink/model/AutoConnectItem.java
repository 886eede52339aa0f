/*
 * Holds a device's mesh name, BLE name, address and RSSI; the constructor sets them and the
 * getters read them back.
 */
package com.belretor.oden.dxyled_telink.model;

public class AutoConnectItem {
	String meshName;
	String bleName;
	String bleAddr;
	int rssi;

	public AutoConnectItem(String meshName, String bleName, String bleAddr,
			int rssi) {
		this.meshName = meshName;
		this.bleName = bleName;
		this.bleAddr = bleAddr;
		this.rssi = rssi;

	}

    public String getMeshName() {
        return meshName;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public int getRssi() {
        return rssi;
    }
}
