/*
 * Holds only the CIM code string of an event code mapping.
 */
package com.syviren.model;

import lombok.Data;

/**
 * 事件CIM编码映射 tp_event_code
 */
@Data
public class TpEventCode {
    private String cimCode;
}
