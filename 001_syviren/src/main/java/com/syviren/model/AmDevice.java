package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 设备档案 am_device
 */
@Data
public class AmDevice {
    private String id;           // 设备ID
    private String deviceNum;    // 设备编号
    private String branchCode;   // 网点
    private String meterModel;   // 型号
    private String refId;        // 型号ID
    /**
     * Status is a string code: compare with "0", "1" or "2", never as integers.
     */
    private String status;       // 0运行 1停用 2拆除
    /**
     * Flags hold the letters Y or N as text; null means unset, not N.
     */
    private String onlines;      // 是否在线 Y/N
    private String actived;      // 是否激活 Y/N
    private String meterModule;  // 通信模块IMEI
    private String cardNo;       // SIM卡ICCID
    private Date regDate;        // 注册时间
    private Date cdate;          // 创建时间
}
