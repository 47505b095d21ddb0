/*
 * One real-time reading: device, field name, both fieldValue and realValue as strings, and read
 * and create times.
 */
package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 实时数据 amr_read
 */
@Data
public class AmrRead {
    private String deviceCode;
    private String deviceNum;
    private String dataType;
    private String fieldName;
    private String fieldValue;
    private String realValue;
    private Date readTime;
    private Date cdate;
}
