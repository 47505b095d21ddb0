package com.syviren.tp.dao;

import com.syviren.tp.dto.AmrReadF;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_read_f mapper
* 表名 amr_read_f
*/
@Mapper
public interface AmrReadFMapper {

	/**
	 * 根据deviceId和时间来删除表F的指定记录
	 */
	int deleteByPrimaryKey(AmrReadF amrReadF);

	/**
	 * 插入一个新的F记录
	 */
	int insert(AmrReadF amrReadF);

    /**
    * 只插入amrReadF的非空字段
     */
    int insertSelective(AmrReadF amrReadF);

    /**
     * 根据deviceId和时间找出特定一条记录
     * @param amrReadF
     * @return
     */
    AmrReadF selectByPrimaryKey(AmrReadF amrReadF);

    /**
     * 根据特定时间段找出记录的集合
     * @param starttime
     * @param endtime
     * @return
     */
	List<AmrReadF>selectByDate(@Param("starttime") String starttime, @Param("endtime") String endtime);

    /**
     * 根据deviceId和时间来修改表F的非空记录
     */
    int updateByPrimaryKeySelective(AmrReadF amrReadF);

    /**
     * 根据deviceId和时间来修改表F记录
     */
    int updateByPrimaryKey(AmrReadF amrReadF);

}
