/*
 * Loads one VsServer by a String argument named isdefault.
 */
package com.syviren.tp.dao;

import com.syviren.tp.dto.VsServer;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VsServerMapper {

    VsServer selectByPrimaryKey(String isdefault);
}
