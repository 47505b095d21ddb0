/*
 * Timestamped row for one meter with the ptct power factor values pfa, pfb and pfc.
 */
package com.syviren.tp.dto;

import java.util.Date;

import lombok.Data;

/**
 * 功率因数统计表 amr_read_pf
 */
@Data
public class AmrReadPf {
    private Date dataTime;
    private String deviceNum;
    private Double pfaPtct;
    private Double pfbPtct;
    private Double pfcPtct;
}
