package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 表计事件 amr_event
 */
@Data
public class AmrEvent {
    private String devicenum;     // 设备编号
    private String deviceaddr;    // 设备地址
    /**
     * eventtype is a nullable Integer; unboxing a null value throws NullPointerException.
     */
    private Integer eventtype;    // 事件类型
    private String eventcontent;  // 事件内容
    private Date eventtime;       // 发生时间
    private Date optime;          // 结束时间
}
