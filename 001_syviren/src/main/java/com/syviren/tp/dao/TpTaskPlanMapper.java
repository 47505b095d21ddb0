/*
 * MyBatis CRUD mapper for TpTaskPlan rows keyed by a String id; the write methods return
 * affected-row counts, and a select that finds no row returns null.
 */
package com.syviren.tp.dao;

import com.syviren.model.TpTaskPlan;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TpTaskPlanMapper {
    int deleteByPrimaryKey(String id);

    int insert(TpTaskPlan record);

    int insertSelective(TpTaskPlan record);

    TpTaskPlan selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TpTaskPlan record);

    int updateByPrimaryKeyWithBLOBs(TpTaskPlan record);

    int updateByPrimaryKey(TpTaskPlan record);
}
