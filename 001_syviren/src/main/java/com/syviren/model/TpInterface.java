package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 第三方请求 tp_interface
 */
@Data
public class TpInterface {
    private String code;          // 请求编号
    private String bizType;       // 业务类型，对应 process<bizType>Impl
    private String replyAddress;  // 回复地址
    private String replyHeader;   // 请求报文头
    /**
     * Text code; SubscribeCmd0901 writes "3" when a step throws and returns this value.
     */
    private String status;        // 3失败 4完成
    /**
     * Nullable Integer; unboxing it unset throws NullPointerException.
     */
    private Integer counts;       // 应答数量
    private String levels;
    private Date rspTime;
    private String rcvContent;
}
