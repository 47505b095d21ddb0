/*
 * MyBatis queries over meter reads. Most take the column names to fetch as a string, alongside a
 * read time, a device id or a time window.
 */
package com.syviren.tp.dao;

import com.syviren.model.AmrRead;
import com.syviren.tp.dto.TRead;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_read mapper
* 表名 amr_read
*/
@Mapper
public interface AmrReadMapper {
    List<AmrRead> selectByDefine(@Param("fieldNames")String fieldNames, @Param("readTime")String readTime);

    List<AmrRead>selectByInterval(@Param("fieldNames")String fieldNames, @Param("readTime")String readTime);

    List<AmrRead> selectDataByDefine(@Param("fieldNames")String fieldNames, @Param("readTime")String readTime, @Param("deviceNum")String deviceNum);

    /**
     * Returns a single String, so the mapped query must produce at most one row; more makes
     * MyBatis throw.
     */
    public  String selectByValue(@Param("deviceid") String deviceid, @Param("starttime") String starttime,@Param("endtime")  String endtime,@Param("fieldname")  String fieldname);
	
	public List<TRead> selectByTime(@Param("deviceid") String deviceid, @Param("starttime") String starttime, @Param("endtime") String endtime, @Param("fieldname") String fieldname);

	/**
	 * Takes its filters from the AmrRead properties rather than from separate parameters.
	 */
	List<AmrRead> selectValue(AmrRead read);
	
}
