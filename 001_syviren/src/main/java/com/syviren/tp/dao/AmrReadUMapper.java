/*
 * MyBatis mapper for AmrReadU rows with key-based insert, select, update and delete, plus two
 * range queries over string start and end times, one narrowed to a single device id.
 */
package com.syviren.tp.dao;

import com.syviren.tp.dto.AmrReadU;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AmrReadUMapper {
    int deleteByPrimaryKey(AmrReadU key);

    int insert(AmrReadU record);

    int insertSelective(AmrReadU record);

    AmrReadU selectByPrimaryKey(AmrReadU key);

    List<AmrReadU> selectByPeriod(
            @Param("deviceid") String deviceid,
            @Param("starttime") String starttime,
            @Param("endtime") String endtime);

    List<AmrReadU> selectByDate(@Param("starttime") String starttime, @Param("endtime") String endtime);

    int updateByPrimaryKeySelective(AmrReadU record);

    int updateByPrimaryKey(AmrReadU record);

}
