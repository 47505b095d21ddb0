/*
 * Groups one end device's integer id, serial number and integer usage point with its list of
 * ReadingTypeList entries, all through plain getters and setters.
 */
package com.syviren.tp.dto;

import java.util.List;

public class EndDeviceList {
	private Integer endDevice;
	private String serialNumber;
	private Integer usagePoint;
	private List<ReadingTypeList> rtl;
	
	public Integer getEndDevice() {
		return endDevice;
	}
	public void setEndDevice(Integer endDevice) {
		this.endDevice = endDevice;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * Stored without trimming, unlike the string setters in AmrReadP and AmrReadU.
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public Integer getUsagePoint() {
		return usagePoint;
	}
	public void setUsagePoint(Integer usagePoint) {
		this.usagePoint = usagePoint;
	}
	/**
	 * The field rtl is exposed under the property name readingTypeList. The list reference itself
	 * is returned, so changes made through it show up here.
	 */
	public List<ReadingTypeList> getReadingTypeList() {
		return rtl;
	}
	public void setReadingTypeList(List<ReadingTypeList> rtl) {
		this.rtl = rtl;
	}
	 
}
