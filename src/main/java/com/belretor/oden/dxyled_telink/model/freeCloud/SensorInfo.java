/*
 * Holds one sensor reading: the device type, user, sensor address, the reported operation and its
 * integer value, extra detail as a string map, the IP address, the location and two timestamps.
 * Unlike LampInfo and SoftStatus it does not implement Serializable. Values go in through the full
 * constructor or the setters and come back unchanged through the getters.
 */
package com.belretor.oden.dxyled_telink.model.freeCloud;

import java.util.Date;
import java.util.Map;

public class SensorInfo {

	/**
	 * 传感器或者设备类型
	 */
	private String dev_type;
	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 传感器的唯一标识
	 */
	private String bluemac;
	/**
	 * 传感器采集到的属性
	 */
	private String operation;
	/**
	 * 传感器采集到的属性的值
	 */
	private int op_value;
	/**
	 * 传感器采集到的属性的详细信息
	 */
	private Map<String, String> complex_info;
	/**
	 * ip地址
	 */
	private String ip_address;
	/**
	 * 纬度值 经度值
	 */
	private double latitude;
	/**
	 * Longitude shares the latitude comment above and stays 0.0 until set.
	 */
	private double longitude;

	/**
	 * 发出属性操作的时间
	 */
	private Date op_time;
	/**
	 * 采集时间
	 */
	private Date collect_time;

	/**
	 * Fields start at their defaults: null references and 0 for the number fields.
	 */
	public SensorInfo() {
		super();

	}

	/**
	 * Sets all eleven fields, ip_address included, in the order of the parameter list.
	 */
	public SensorInfo(
			String dev_type,
			String username,
			String bluemac,
			String operation,
			int op_value,
			Map<String, String> complex_info,
			String ip_address,
			double latitude,
			double longitude,
			Date op_time,
			Date collect_time) {
		super();
		this.dev_type = dev_type;
		this.username = username;
		this.bluemac = bluemac;
		this.operation = operation;
		this.op_value = op_value;
		// The map is kept by reference, so entries the caller adds or removes later also appear
		// here and in toString.
		this.complex_info = complex_info;
		this.ip_address = ip_address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.op_time = op_time;
		this.collect_time = collect_time;
	}

	public String getDev_type() {
		return dev_type;
	}

	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBluemac() {
		return bluemac;
	}

	public void setBluemac(String bluemac) {
		this.bluemac = bluemac;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public int getOp_value() {
		return op_value;
	}

	public void setOp_value(int op_value) {
		this.op_value = op_value;
	}

	/**
	 * Returns the stored map itself; changes made through it alter this object's data.
	 */
	public Map<String, String> getComplex_info() {
		return complex_info;
	}

	public void setComplex_info(Map<String, String> complex_info) {
		this.complex_info = complex_info;
	}

	public String getIp_address() {
		return ip_address;
	}

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Date getOp_time() {
		return op_time;
	}

	public void setOp_time(Date op_time) {
		this.op_time = op_time;
	}

	public Date getCollect_time() {
		return collect_time;
	}

	public void setCollect_time(Date collect_time) {
		this.collect_time = collect_time;
	}

	/**
	 * complex_info prints through the map's own toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "SensorInfo [dev_type=" + dev_type + ", username=" + username
				+ ", bluemac=" + bluemac + ", operation=" + operation
				+ ", op_value=" + op_value + ", complex_info=" + complex_info
				+ ", ip_address=" + ip_address + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", op_time=" + op_time
				+ ", collect_time=" + collect_time + "]";
	}

}
