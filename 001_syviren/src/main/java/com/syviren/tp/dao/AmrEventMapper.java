/*
 * MyBatis mapper that reads events by type and start time or by time window, plus a field lookup.
 */
package com.syviren.tp.dao;

import com.syviren.model.AmrEvent;
import com.syviren.model.AmrFields;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_event mapper
* 表名 amr_event
*/
@Mapper
public interface AmrEventMapper {
    List<AmrEvent> selectByFreezingDate(@Param("eventTypes") String eventTypes, @Param("beginTime")String beginTime);

    List<AmrEvent> selectByPeriod(@Param("starttime") String starttime, @Param("endtime") String endtime);

    /**
     * Although it sits in the event mapper, this returns field definitions (AmrFields), not
     * events.
     */
    List<AmrFields> selectByID(@Param("field")String field);

}
