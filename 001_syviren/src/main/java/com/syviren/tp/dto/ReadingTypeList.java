/*
 * Holds one reading type with its id and a schedule window; the start and end times are kept as
 * unparsed strings, so their format comes from whoever sets them.
 */
package com.syviren.tp.dto;

public class ReadingTypeList {
	/**
	 * The id uses the Integer wrapper, so it stays null until it is set.
	 */
	private Integer  idReading;
	private String   timeScheduleEnd;
	private String   timeScheduleStart;
	private String   readingType;
	
	public Integer getIdReading() {
		return idReading;
	}
	public void setIdReading(Integer idReading) {
		this.idReading = idReading;
	}
	public String getTimeScheduleEnd() {
		return timeScheduleEnd;
	}
	public void setTimeScheduleEnd(String timeScheduleEnd) {
		this.timeScheduleEnd = timeScheduleEnd;
	}
	public String getTimeScheduleStart() {
		return timeScheduleStart;
	}
	public void setTimeScheduleStart(String timeScheduleStart) {
		this.timeScheduleStart = timeScheduleStart;
	}
	public String getReadingType() {
		return readingType;
	}
	public void setReadingType(String readingType) {
		this.readingType = readingType;
	}
}
