/*
 * Holds one lamp operation record: who sent which operation and value to which Bluetooth address,
 * where the phone was, and when the operation was sent and collected. It is filled either field by
 * field through the no-argument constructor and setters, or in one call through the full
 * constructor. It implements Serializable, so default Java serialization writes each of its
 * instance fields, and the declared serialVersionUID keeps the stream id fixed when fields change.
 */
package com.belretor.oden.dxyled_telink.model.freeCloud;

import java.io.Serializable;
import java.util.Date;

public class LampInfo implements Serializable {
	/**
	 * 序列化使用
	 */
	private static final long serialVersionUID = 5201314L;

	/**
	 * 用户名
	 */
	private String username;
	/**
	 * 蓝牙地址
	 */
	private String bluemac;
	/**
	 * 灯采集属性
	 */
	private String operation;
	/**
	 * 操作属性的值
	 */
	private int op_value;
	/**
	 * cwb is set only by the full constructor or setCwb and is printed next to op_value in
	 * toString; nothing else here reads it.
	 */
	private int cwb;
	/**
	 * ip地址
	 */
	private String ip_address;
	/**
	 * 纬度值 经度值
	 */
	private double latitude;
	/**
	 * Longitude shares the latitude comment above; both stay 0.0 until they are set.
	 */
	private double longitude;

	/**
	 * 采集的地址信息
	 */
	private String country; // 国家
	private String province;// 省
	private String city;// 城市
	private String district;// 区
	private String formatted_address;// 详细地址

	/**
	 * 发出属性操作的时间
	 */
	private Date op_time;
	/**
	 * 采集时间
	 */
	private Date collect_time;
	
	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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

	/**
	 * Returns the stored Date object itself, not a copy.
	 */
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
	 * company is declared among the methods but is an ordinary field, set by the full constructor
	 * or setCompany.
	 */
	private String company;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getCwb()
	{
		return cwb;
	}
	
	public void setCwb(int cwb)
	{
		this.cwb=cwb;
	}
	
	/**
	 * Leaves every field at its default: null for strings and dates, 0 for the numbers.
	 */
	public LampInfo() {
	}

	/**
	 * Lists every instance field, ip_address included; the Date values print through
	 * Date.toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "LampInfo [username=" + username + ", bluemac=" + bluemac
				+ ", operation=" + operation + ", op_value=" + op_value
				+ ", cwb=" + cwb + ", ip_address=" + ip_address
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", country=" + country
				+ ", province=" + province + ", city=" + city
				+ ", district=" + district + ", formatted_address="
				+ formatted_address + ", op_time=" + op_time
				+ ", collect_time=" + collect_time
				+ ", company=" + company + "]";
	}

	/**
	 * Takes fifteen values but none for ip_address, which stays null unless setIp_address is
	 * called afterwards. The Date arguments are kept as the same objects, so later changes to them
	 * show through the getters.
	 */
	public LampInfo(String username, String bluemac, String operation,
			int op_value,int cwb, double latitude, double longitude, Date op_time,
			Date collect_time, String country,
			 String province, String city, String district, String formatted_address,String company) {
		super();
		this.username = username;
		this.bluemac = bluemac;
		this.operation = operation;
		this.op_value = op_value;
		this.cwb=cwb;
		this.latitude = latitude;
		this.longitude = longitude;
		this.op_time = op_time;
		this.collect_time = collect_time;
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.formatted_address = formatted_address;
		this.company = company;
	}

}
