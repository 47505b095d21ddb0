/*
 * Query filter of one device code and a time range from periodFrom to periodTo.
 */
package com.syviren.tp.dto;

import java.util.Date;

import lombok.Data;

/**
 * 命令历史查询条件
 */
@Data
public class AmrCmdHistoryDto {
    private String deviceCode;
    private Date periodFrom;
    private Date periodTo;
}
