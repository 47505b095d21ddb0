/*
 * MyBatis mapper for kWh reading rows keyed by device id and time, with delete, insert, lookup and
 * update by that key, and a date-window query.
 */
package com.syviren.tp.dao;

import com.syviren.tp.dto.AmrReadKwh;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_read_kwh mapper
* 表名 amr_read_kwh
*/
@Mapper
public interface AmrReadKwhMapper {

	/**
	 * 根据deviceId和时间来删除表K的指定记录
	*/
    int deleteByPrimaryKey(AmrReadKwh amrReadKwh);

    /**
    * 插入一个新的K记录
    */
    int insert(AmrReadKwh amrReadKwh);

    /**
    * 只插入amrReadKwh的非空字段
    */
    int insertSelective(AmrReadKwh amrReadKwh);

    /**
    * 根据deviceId和时间找出特定一条记录
    */
    AmrReadKwh selectByPrimaryKey(AmrReadKwh amrReadKwh);

	/**
	 * Returns an empty list, not null, when nothing falls in the window, as MyBatis does for list
	 * results.
	 */
	List<AmrReadKwh>selectByDate(@Param("starttime") String starttime, @Param("endtime") String endtime);

    /**
    * 根据deviceId和时间来修改表K的非空记录
    */
    int updateByPrimaryKeySelective(AmrReadKwh amrReadKwh);

    /**
    * 根据deviceId和时间来修改表K记录
    */
    int updateByPrimaryKey(AmrReadKwh amrReadKwh);

	
}
