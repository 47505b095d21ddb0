package com.syviren.tp.dao;

import com.syviren.model.TpObisMap;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * selectByAll loads every mapping in one call, with no filter or paging.
 */
@Mapper
/**
 * OBIS码映射表
 */
public interface TpObisMapMapper {
    /**
     * 根据系统ID查询编号
     * @param systemId 系统ID
     * @return
     */
    TpObisMap selectByPrimaryKey(String systemId);

    /**
     * 查询所有映射
     * @return
     */
    List<TpObisMap> selectByAll();
}
