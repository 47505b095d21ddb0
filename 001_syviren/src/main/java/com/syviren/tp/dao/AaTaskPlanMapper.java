/*
 * MyBatis mapper for task plans: key lookup, selective insert and update, queries keyed by task
 * plan id, and an event-code lookup.
 */
package com.syviren.tp.dao;

import com.syviren.model.AaTaskPlan;
import com.syviren.model.TpEventCode;
import com.syviren.tp.dto.LoadDevice;
import com.syviren.tp.dto.TAaTask;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
* aa_task_plan mapper
* 表名 aa_task_plan
*/
@Mapper
public interface AaTaskPlanMapper {

    int insertSelective(AaTaskPlan record);

    AaTaskPlan selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(AaTaskPlan record);


    public TAaTask getTaskCycle(String taskPlanId);

    public TpEventCode getCimCode(String eventCode);

    public List<LoadDevice> getLoadDevice(String taskPlanId);

    /**
     * Has the same input and result type as getLoadDevice; only the mapped SQL tells them apart.
     */
    public List<LoadDevice> getLoadDevice2(String taskPlanId);
}
