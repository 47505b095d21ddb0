/*
 * MyBatis mapper for task-plan run records. Only selectByPrimaryKey carries inline SQL; the other
 * statements are bound by method name.
 */
package com.syviren.tp.dao;

import com.syviren.model.AaTaskPlanRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
* aa_task_plan_record mapper
* 表名 aa_task_plan_record
*/
@Mapper
public interface AaTaskPlanRecordMapper {

	int insertSelective(AaTaskPlanRecord record);

	/**
	 * 根据taskCode查询最大序号
	 *
	 * @param taskCode
	 * @return
	 */
	public Short selectMaxSn(String taskCode);

	/**
	 * 根据ID查询记录
	 *
	 * @param code
	 * @return
	 */
	@Select("select * from aa_task_plan_record where id=#{code}")
	public AaTaskPlanRecord selectByPrimaryKey(String code);

	/**
	 * MyBatis returns the number of rows updated, so 0 means nothing matched.
	 */
	int updateByPrimaryKeySelective(AaTaskPlanRecord record);

}
