package com.syviren.tp.dao;

import com.syviren.tp.dto.AmrReadI;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_read_i mapper
* 表名 amr_read_i
*/
@Mapper
public interface AmrReadIMapper {

	/**
	 * 根据deviceId和时间来删除表I的指定记录
	*/
    int deleteByPrimaryKey(AmrReadI amrReadI);

    /**
    * 插入一个新的I记录
    */
    int insert(AmrReadI amrReadI);

    /**
    * 只插入amrReadI的非空字段
    */
    int insertSelective(AmrReadI amrReadI);

    /**
    * 根据deviceId和时间找出特定一条记录
    */
    AmrReadI selectByPrimaryKey(AmrReadI amrReadI);

	/**
	 * Start and end are passed as strings, so their format must suit the query's comparison. No
	 * match gives an empty list.
	 */
	List<AmrReadI>selectByDate(@Param("starttime") String starttime, @Param("endtime") String endtime);

    /**
    * 根据deviceId和时间来修改表I的非空记录
    */
    int updateByPrimaryKeySelective(AmrReadI amrReadI);

    /**
    * 根据deviceId和时间来修改表I记录
    */
    int updateByPrimaryKey(AmrReadI amrReadI);

}
