/*
 * MyBatis mapper for AmrReadMd rows: key lookup, selective update, and a query filtered by a
 * sample record.
 */
package com.syviren.tp.dao;

import com.syviren.model.AmrReadMd;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
* amr_read_md mapper
* 表名 amr_read_md
*/
@Mapper
public interface AmrReadMdMapper {

    AmrReadMd selectByPrimaryKey(AmrReadMd meterInfo);

    int updateByPrimaryKeySelective(AmrReadMd amrReadMd);

	List<AmrReadMd> selectValue(AmrReadMd read);
}
