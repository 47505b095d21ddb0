/*
 * MyBatis mapper for month-freezing rows: key lookup, period and period-range queries that take
 * the column and table as parameters, and a lookup of column names by reading-task code.
 */
package com.syviren.tp.dao;

import com.syviren.model.AmrMonthFreezing;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_month_freezing mapper
* 表名 amr_month_freezing
*/
@Mapper
public interface AmrMonthFreezingMapper {

    /**
     * Returns null when no row matches, as MyBatis does for a single-result select.
     */
    AmrMonthFreezing selectByPrimaryKey(AmrMonthFreezing meterInfo);

    /**
     * 根据指标和数据时间结算日期获取数据
     */
    public List<AmrMonthFreezing> selectByPeriod(@Param("field") String field, @Param("period") String period,
            @Param("table") String table);

    /**
     * 根据抄表段编号获取数据库字段
     */
    public List<String> selectFieldsByTaskCode(String code);

    /**
     * 根据设备ID、字段、起止期间和表名查找值
     * @return 返回的值
     */
    List<AmrMonthFreezing> selectByPeriodRange(@Param("deviceId") String deviceId, @Param("field") String field,  @Param("speriod") String speriod,@Param("eperiod") String eperiod,@Param("table") String table);


}
