/*
 * MyBatis mapper that reads a TpInterface by key and updates it selectively.
 */
package com.syviren.tp.dao;

import com.syviren.model.TpInterface;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TpInterfaceMapper {

    TpInterface selectByPrimaryKey(TpInterface key);

    int updateByPrimaryKeySelective(TpInterface record);


}
