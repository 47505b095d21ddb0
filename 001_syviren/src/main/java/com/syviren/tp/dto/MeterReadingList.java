/*
 * Carries one meter's reading result: the device and collection-point ids, the meter serial, and
 * two lists, one for collection error results and one for readings. Each field stays null until it
 * is set.
 */
package com.syviren.tp.dto;

import java.util.List;

//数据类
public class MeterReadingList {
	private Integer   endDevice;  //设备ID
	private Integer   usagePoint; //采集点ID
	private String    serialNumber; //电能表序号
	private List<ErrorsList>  err;	//存储采集结果信息
	private List<ReadingList> obj;
	
	public Integer getEndDevice() {
		return endDevice;
	}
	public void setEndDevice(Integer endDevice) {
		this.endDevice = endDevice;
	}
	public Integer getUsagePoint() {
		return usagePoint;
	}
	public void setUsagePoint(Integer usagePoint) {
		this.usagePoint = usagePoint;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	/**
	 * The accessor names do not match the fields: this list is held in err, and the readings list
	 * is held in obj.
	 */
	public List<ErrorsList> getErrorsList() {
		return err;
	}
	public void setErrorsList(List<ErrorsList> list) {
		this.err = list;
	}

	public List<ReadingList> getReadingsList() {
		return obj;
	}
	/**
	 * The given list reference is stored as is, so later changes the caller makes to that list
	 * show here too.
	 */
	public void setReadingsList(List<ReadingList> readings) {
		this.obj = readings;
	}
}
