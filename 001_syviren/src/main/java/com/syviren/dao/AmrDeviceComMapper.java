package com.syviren.dao;

import com.syviren.dto.AmrDeviceCom;

import org.apache.ibatis.annotations.Mapper;

/**
* 设备通信档案，取自 am_device
*/
@Mapper
public interface AmrDeviceComMapper {

    /**
     * 按通信地址查询设备
     */
    AmrDeviceCom loadDeviceComEx(String addr);
}
