/*
 * One data field: type, data type, format, unit, parent and result ids, an OBIS code and
 * ptctCalcFlag, all held as strings.
 */
package com.syviren.model;

import lombok.Data;

/**
 * 数据字段 amr_fields
 */
@Data
public class AmrFields {
    private String id;
    private String description;
    private String fieldType;
    private String dataType;
    private String dataFormat;
    private String parentId;
    private String fieldUnit;
    private String resultId;
    private String landId;
    private String obisCode;
    private String ptctCalcFlag;
}
