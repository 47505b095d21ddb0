/*
 * MyBatis mapper that lists AmrEvent records in a StartDate to FinishDate window, filtered by
 * device number or by integer event type, and lists all SysEventType entries.
 */
package com.syviren.tp.dao;

import com.syviren.model.AmrEvent;
import com.syviren.model.SysEventType;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface EventMapper {
    List<AmrEvent> getEventsByDeviceNum(@Param("DeviceNum") String DeviceNum,@Param("StartDate") String StartDate,@Param("FinishDate") String FinishDate);

    List<AmrEvent> getEventsByType(@Param("EventType") Integer EventType,@Param("StartDate") String StartDate,@Param("FinishDate") String FinishDate);

    List<SysEventType> listEvents();

}
