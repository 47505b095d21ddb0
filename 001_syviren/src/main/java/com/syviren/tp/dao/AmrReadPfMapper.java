/*
 * MyBatis mapper for AmrReadPf rows: key-based insert, select, update and delete, plus
 * selectByDate, which takes start and end times as strings bound under starttime and endtime.
 */
package com.syviren.tp.dao;

import com.syviren.tp.dto.AmrReadPf;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AmrReadPfMapper {
    int deleteByPrimaryKey(AmrReadPf record);
    int insert(AmrReadPf record);
    int insertSelective(AmrReadPf record);
    AmrReadPf selectByPrimaryKey(AmrReadPf key);
    List<AmrReadPf> selectByDate(@Param("starttime") String starttime, @Param("endtime") String endtime);
    int updateByPrimaryKeySelective(AmrReadPf record);
    int updateByPrimaryKey(AmrReadPf record);

}
