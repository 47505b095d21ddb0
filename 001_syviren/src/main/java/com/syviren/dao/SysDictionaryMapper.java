/*
 * MyBatis mapper for dictionary entries, read either as one entry by table and code or as every
 * entry of one table.
 */
package com.syviren.dao;

import com.syviren.model.SysDictionary;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* sys_dictionary mapper
* 表名 sys_dictionary
*/
@Mapper
public interface SysDictionaryMapper {

    SysDictionary selectByTableAndCode(@Param("table") String table, @Param("code") String code);

    List<SysDictionary> selectByTable(String table);
}
