package com.syviren.dao;

import com.syviren.dto.AmrDeviceCom;

import org.apache.ibatis.annotations.Mapper;

/**
* amr_device_com mapper
* 表名 amr_device_com
*/
@Mapper
public interface AmrDeviceComMapper {

    /**
     * 按通信地址查询设备
     */
    AmrDeviceCom loadDeviceComEx(String addr);
}
