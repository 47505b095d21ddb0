/*
 * Timestamped row for one meter with the ptct current values ia, ib and ic.
 */
package com.syviren.tp.dto;

import java.util.Date;

import lombok.Data;

/**
 * 电流统计表 amr_read_i
 */
@Data
public class AmrReadI {
    private Date dataTime;
    private String deviceNum;
    private Double iaPtct;
    private Double ibPtct;
    private Double icPtct;
}
