/*
 * Maps the field code in cmd to the OBIS code in obis.
 */
package com.syviren.model;

import lombok.Data;

/**
 * 字段编码与OBIS码映射 tp_obis_map
 */
@Data
public class TpObisMap {
    private String cmd;
    private String obis;
}
