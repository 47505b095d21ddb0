/*
 * Communication record that carries only the device number, returned by the lookup on a
 * communication address.
 */
package com.syviren.dto;

import lombok.Data;

/**
 * 设备通信档案
 */
@Data
public class AmrDeviceCom {
    private String deviceNum;
}
