/*
 * MyBatis mapper over device records: single lookups by number or by a filled AmDevice, batch
 * lookups over a number list bound as list, a lookup by customer, and meterStatus, which binds
 * that list together with a status string.
 */
package com.syviren.dao;

import com.syviren.model.AmDevice;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* am_device mapper
* 表名 am_device
*/
@Mapper
public interface AmDeviceMapper {

    AmDevice selectByDeviceNum(String deviceNum);

    /**
     * 按设备编号、网点和型号查询
     */
    AmDevice selectByDeviceNumAndBranch(AmDevice device);

    /**
     * 返回已入库的设备编号
     */
    List<String> selectByDeviceNums(@Param("list") List<String> deviceNums);

    List<AmDevice> selectDevicesByDeviceNums(@Param("list") List<String> deviceNums);

    List<AmDevice> selectByCustomer(String customer);

    int meterStatus(@Param("list") List<String> deviceNums, @Param("status") String status);
}
