/*
 * Carries one group entry for a lamp: its mesh, lamp and group names, its group index and a
 * refresh time. The constructor runs the MAC address through BleUtils.formatMacAddress before
 * storing it and stores every other argument unchanged.
 */
package com.belretor.oden.dxyled_telink.model.freeCloud;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;

public class GroupInfo {
	private String blue_mac;
	private String mesh_name;
	private String lamp_name;
	private int group_index;
	private String group_name;
	private long fresh_time;

	/**
	 * The last argument, fresh, is stored as fresh_time.
	 */
	public GroupInfo(String blue_mac, String mesh_name, String lamp_name,
			int group_index, String group_name, long fresh) {
		super();
		this.blue_mac = BleUtils.formatMacAddress(blue_mac);
		this.mesh_name = mesh_name;
		this.lamp_name = lamp_name;
		this.group_index = group_index;
		this.group_name = group_name;
		this.fresh_time = fresh;
	}

	public String getBlue_mac() {
		return blue_mac;
	}

	/**
	 * Unlike the constructor, this stores the address exactly as given, without formatMacAddress,
	 * so the two paths can leave differently formatted values.
	 */
	public void setBlue_mac(String blue_mac) {
		this.blue_mac = blue_mac;
	}

	public String getMesh_name() {
		return mesh_name;
	}

	public void setMesh_name(String mesh_name) {
		this.mesh_name = mesh_name;
	}

	public String getLamp_name() {
		return lamp_name;
	}

	public void setLamp_name(String lamp_name) {
		this.lamp_name = lamp_name;
	}

	public int getGroup_index() {
		return group_index;
	}

	public void setGroup_index(int group_index) {
		this.group_index = group_index;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public long getFresh_time() {
		return fresh_time;
	}

	public void setFresh_time(long fresh_time) {
		this.fresh_time = fresh_time;
	}

	/**
	 * Prints the address as stored, along with every other field.
	 */
	@Override
	public String toString() {
		return "GroupInfo [blue_mac=" + blue_mac + ", mesh_name=" + mesh_name
				+ ", lamp_name=" + lamp_name + ", group_index=" + group_index
				+ ", group_name=" + group_name + ", fresh_time=" + fresh_time
				+ "]";
	}

}
