/*
 * One maximum-demand record for a device at a data time. Each demand value has a partner Time
 * field, such as md with mdTime or mdPaT1 with mdPaT1Time, so a change to one field needs the same
 * change to its partner; mdPtct stands alone with no time.
 */
package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 最大需量 amr_read_md
 */
@Data
public class AmrReadMd {
    private Date dataTime;
    private String deviceCode;
    private String dateType;
    private Date cdate;
    private Double mdPtct;

    private Double md;
    private Date mdTime;
    private Double mdT1;
    private Date mdT1Time;
    private Double mdT2;
    private Date mdT2Time;
    private Double mdT3;
    private Date mdT3Time;
    private Double mdPa;
    private Date mdPaTime;
    private Double mdPaT1;
    private Date mdPaT1Time;
    private Double mdPaT2;
    private Date mdPaT2Time;
    private Double mdPaT3;
    private Date mdPaT3Time;
    private Double mdPac;
    private Date mdPacTime;
    private Double mdPacT1;
    private Date mdPacT1Time;
    private Double mdPacT2;
    private Date mdPacT2Time;
    private Double mdPacT3;
    private Date mdPacT3Time;
    private Double mdAcT1;
    private Date mdAcT1Time;
    private Double mdAcT2;
    private Date mdAcT2Time;
}
