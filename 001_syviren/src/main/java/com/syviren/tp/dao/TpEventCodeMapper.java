/*
 * Looks up a single TpEventCode by integer id.
 */
package com.syviren.tp.dao;

import com.syviren.model.TpEventCode;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface TpEventCodeMapper {
    /**
     * The SQL is inline here, and MyBatis returns null when no row matches.
     */
    @Select("SELECT * FROM tp_event_code WHERE id=#{id};")
    TpEventCode selectByPrimaryKey(Integer id);
}
