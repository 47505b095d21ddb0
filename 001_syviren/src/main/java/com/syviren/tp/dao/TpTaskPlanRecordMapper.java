/*
 * MyBatis CRUD mapper for TpTaskPlanRecord rows.
 */
package com.syviren.tp.dao;

import com.syviren.model.TpTaskPlanRecord;
import com.syviren.model.TpTaskPlanRecordKey;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TpTaskPlanRecordMapper {
    /**
     * Deletion takes a TpTaskPlanRecordKey object, while selectByPrimaryKey takes a plain String
     * id, so callers build different arguments for the two.
     */
    int deleteByPrimaryKey(TpTaskPlanRecordKey key);

    int insert(TpTaskPlanRecord record);

    int insertSelective(TpTaskPlanRecord record);

    TpTaskPlanRecord selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TpTaskPlanRecord record);

    int updateByPrimaryKeyWithBLOBs(TpTaskPlanRecord record);

    int updateByPrimaryKey(TpTaskPlanRecord record);

}
