/*
 * Holds one device record as mutable fields: identity, network and area codes, customer details,
 * wiring, rating and load data, with no validation or conversion.
 */
package com.syviren.tp.dto;

import lombok.Data;

/**
 * Lombok generates accessors from the field names exactly as written, such as getID and
 * getREF_CODE, plus equals and hashCode over all fields.
 */
@Data
public class TAmDevice {

    private String      ID;                     // 设备ID
    private String      REF_CODE;               // 大类编码
    private String      BRANCH_CODE;            // 网络编码
    private String      DEPT_CODE;              // 区域编码
    private String      LINE_ID;                // 通道号
    private String      TM_ID;                  // 终端逻辑地址
    private String      ATYPE;                  // 终端类型
    private String      SUPPLIER;               // 采集运营服务商
    private String      SERVICE_TYPE_CODE;      // 服务客户类型
    private String      CST_ID;                 // 用电客户编号
    private String      CST_NAME;               // 用户地点名称
    private String      CST_TYPE;               // 用户地点类别
    private String      MEAS_TYPE;              // 计费点类别
    private String      DEVICE_NUM;             // 设备号
    private String      DEVICE_ADDRESS;         // 设备地址
    private String      CON_ADDRESS;            // 接线方式
    /**
     * This is the only numeric field, and it is a boxed Double, so an unset capacity stays null.
     */
    private Double      CAPACITY;               // 额定容量
    private String      VOL_LEVEL;              // 电压等级
    private String      LOAD_TYPE;              // 负荷类别
    private String      PTCT;                   // 电压互感器变压比
}
