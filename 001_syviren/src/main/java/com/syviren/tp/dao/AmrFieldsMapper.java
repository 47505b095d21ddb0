package com.syviren.tp.dao;

import com.syviren.model.AmrFields;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
* amr_fields mapper
* 表名 amr_fields
*/
@Mapper
public interface AmrFieldsMapper {

    /**
     * Returns an empty list when the table is empty.
     */
    List<AmrFields> selectAll();

    /**
     * Returns null when the field has no row.
     */
    AmrFields selectByPrimaryKey(String field);

    /**
     *根据obis码查询profile ID
	 *
     * @param obisList
     * @return
     */
    public List<String> selectProfileIdByObis(List<String> obisList);
    
    /**
     *根据obis码查询字段信息及编号
	 *
     * @param obisList
     * @return
     */
    public List<AmrFields> selectByObis(List<String> obisList);

}
