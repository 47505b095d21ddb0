/*
 * Maps a numeric event type code to its description text.
 */
package com.syviren.model;

import lombok.Data;

/**
 * 事件类型 sys_event_type
 */
@Data
public class SysEventType {
    private Integer code;
    private String description;
}
