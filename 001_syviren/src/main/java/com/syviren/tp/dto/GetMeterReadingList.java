/*
 * Wraps a list of EndDeviceList entries under the property name endDeviceList, stored and returned
 * by reference.
 */
package com.syviren.tp.dto;

import java.util.List;

public class GetMeterReadingList {
	private List<EndDeviceList> edl;

	public List<EndDeviceList> getEndDeviceList() {
		return edl;
	}

	public void setEndDeviceList(List<EndDeviceList> edl) {
		this.edl = edl;
	}
}
