/*
 * One frequency row with its timestamp, meter number and fPtct value.
 */
package com.syviren.tp.dto;

import java.util.Date;

import lombok.Data;

/**
 * 频率统计表 amr_read_f
 */
@Data
public class AmrReadF {
    private Date dataTime;
    private String deviceNum;
    private Double fPtct;

    /**
     * Written by hand so bean introspection sees the property as fPtct.
     */
    public Double getfPtct() {
        return fPtct;
    }

    public void setfPtct(Double fPtct) {
        this.fPtct = fPtct;
    }
}
