/*
 * One reading: id, timestamp string, numeric value, and quality and reading type strings.
 */
package com.syviren.tp.dto;

import lombok.Data;

//读数
@Data
public class ReadingList {
	private Integer idReading;
	private String timeStamp;
	private Double value;
	private String readingQualityType;
	private String readingType;
}
