/*
 * Timestamped row for one meter with kwhPtct and kwhPrPtct energy values.
 */
package com.syviren.tp.dto;

import java.util.Date;

import lombok.Data;

/**
 * 电能量统计表 amr_read_kwh
 */
@Data
public class AmrReadKwh {
    private Date dataTime;
    private String deviceNum;
    private Double kwhPtct;
    private Double kwhPrPtct;
}
