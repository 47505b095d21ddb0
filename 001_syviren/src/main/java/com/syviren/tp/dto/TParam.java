/*
 * Carries one keyed parameter with its value, cycle settings, execution time and remark, using
 * Lombok-generated accessors.
 */
package com.syviren.tp.dto;

import java.util.Date;

import lombok.Data;

/**
 * 参数表实体类
 */
@Data
public class TParam {

    private String KEY;
    private String VALUE;
    private String PARAMS;
    private Short  CYCLE;
    private Short  CYCLE_TYPE;
    private Date   EXEC_TIME;
    private String DATA_TIME;
    private String DATE_TYPE;
    private String REMARK;
}
