/*
 * Error entry with code, level and reason, plus integer endDevice and usagePoint.
 */
package com.syviren.tp.dto;

import lombok.Data;

//采集结果错误信息
@Data
public class ErrorsList {
	private Integer code;
	private String level;
	private String reason;
	private Integer endDevice;
	private Integer usagePoint;
}
