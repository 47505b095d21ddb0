/*
 * MyBatis mapper that loads one SysUser by its String user id.
 */
package com.syviren.tp.dao;

import com.syviren.model.SysUser;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysUserMapper {
    SysUser selectByPrimaryKey(String userid);
}
