/*
 * Describes the app and device status a phone reports: user, Bluetooth address, device type and
 * version, app name and version, phone model and version, location, an access id, collection time,
 * address parts and company. It is filled through the no-argument constructor and setters, or
 * through the full constructor, which covers every field except ip_address. It implements
 * Serializable without declaring serialVersionUID, so Java derives the stream id from the class
 * shape.
 */
package com.belretor.oden.dxyled_telink.model.freeCloud;

import java.io.Serializable;
import java.util.Date;

/**
 * Because the serial id is computed from the class structure, adding, removing or renaming fields
 * changes it, and data written before such a change no longer deserializes.
 */
public class SoftStatus implements Serializable {
	/**
	 * ip地址
	 */
	private String ip_address;


	/**
	 * username and bluemac carry no notes of their own; both are plain strings set through the
	 * constructor or the setters.
	 */
	private String username;

	private String bluemac;

	/**
	 * 设备类型
	 */
	private String dev_type;

	/**
	 * 设备版本
	 */
	private String dev_version;


	/**
	 * app名字
	 */
	private String app_name;
	/**
	 * app版本
	 */
	private String app_version;

	/**
	 * 手机类型
	 */
	private String mobile_type;
	/**
	 * 手机版本
	 */
	private String mobile_version;
	/**
	 * 纬度值
	 */
	private double latitude;

	/**
	 * 经度值
	 */
	private double longitude;

	/**
	 * 访问标识
	 */
	private String access_id;

	/**
	 * 采集时间
	 */
	private Date collect_time;

	/**
	 * 采集的地址信息
	 */
	private String country; // 国家
	private String province;// 省
	private String city;// 城市
	private String district;// 区
	private String formatted_address;// 详细地址
	
	/**
	 * company is set by the last constructor argument or by setCompany and is printed last by
	 * toString.
	 */
	private String  company;
	
	
	
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAccess_id() {
		return access_id;
	}

	public void setAccess_id(String access_id) {
		this.access_id = access_id;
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


	public String getIp_address() {
		return ip_address;
	}


	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}


	public String getDev_type() {
		return dev_type;
	}


	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}


	public String getDev_version() {
		return dev_version;
	}


	public void setDev_version(String dev_version) {
		this.dev_version = dev_version;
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


	public Date getCollect_time() {
		return collect_time;
	}


	public void setCollect_time(Date collect_time) {
		this.collect_time = collect_time;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getMobile_type() {
		return mobile_type;
	}

	public void setMobile_type(String mobile_type) {
		this.mobile_type = mobile_type;
	}

	public String getMobile_version() {
		return mobile_version;
	}

	public void setMobile_version(String mobile_version) {
		this.mobile_version = mobile_version;
	}

	/**
	 * Leaves all fields at their defaults: null for the strings and the date, 0.0 for latitude and
	 * longitude.
	 */
	public SoftStatus() {
		super();
	}





	/**
	 * Takes eighteen arguments; ip_address has no parameter, so it stays null until setIp_address
	 * is called. access_id and collect_time are assigned in a different order from the parameter
	 * list, but each value lands in its matching field.
	 */
	public SoftStatus(String username, String bluemac, String dev_type,
			String dev_version, String app_name, String app_version,
			String mobile_type, String mobile_version, double latitude,
			double longitude, Date collect_time,
			String access_id,
			String country,
			String province,
			String city,
			String district,
			String formatted_address,
			String company
			) {
		super();

		this.username = username;
		this.bluemac = bluemac;
		this.dev_type = dev_type;
		this.dev_version = dev_version;
		this.app_name = app_name;
		this.app_version = app_version;
		this.mobile_type = mobile_type;
		this.mobile_version = mobile_version;
		this.latitude = latitude;
		this.longitude = longitude;
		this.access_id = access_id;
		// collect_time is kept as the same Date object the caller passed, so later changes to it
		// show here.
		this.collect_time = collect_time;
		this.country=country;
		this.province=province;
		this.city=city;
		this.district=district;
		this.formatted_address=formatted_address;
		this.company=company;
	}

	/**
	 * Prints the fields in an order of its own, with collect_time and access_id near the end, and
	 * includes ip_address even though the full constructor never sets it.
	 */
	@Override
	public String toString() {
		return "SoftStatus [username=" + username
				+ ", bluemac=" + bluemac
				+ ", ip_address=" + ip_address
				+ ", dev_type=" + dev_type
				+ ", dev_version=" + dev_version
				+ ", app_name=" + app_name
				+ ", app_version=" + app_version
				+ ", mobile_type=" + mobile_type
				+ ", mobile_version=" + mobile_version
				+ ", latitude=" + latitude
				+ ", longitude=" + longitude
				+ ", country=" + country
				+ ", province=" + province
				+ ", city=" + city
				+ ", district=" + district
				+ ", formatted_address=" + formatted_address
				+ ", collect_time=" + collect_time
				+ ", access_id=" + access_id
				+ ", company=" + company
				+ "]";
	}

}
