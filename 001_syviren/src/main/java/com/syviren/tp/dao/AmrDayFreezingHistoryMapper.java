package com.syviren.tp.dao;

import com.syviren.model.AmrDayFreezing;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
* amr_day_freezing_history mapper
* 表名 amr_day_freezing_history
*/
@Mapper
public interface AmrDayFreezingHistoryMapper {
	/**
	 * 根据日冻结period查询数据
	 */
	@Select("SELECT device_num,READ_TIME,PTCT_VALUE_FREEZING,PTCT_VALUE_FREEZING_T1,PTCT_VALUE_FREEZING_T2,"
			+ "PTCT_VALUE_FREEZING_T3,PTCT_VALUE_FREEZING_T4,PTCT_VALUE_FREEZING_T5,PTCT_VALUE_FREEZING_T6,PTCT_VALUE_FREEZING_T7,"
			+ "PTCT_VALUE_FREEZING_T8 FROM amr_day_freezing_history WHERE DATA_PERIOD=#{period}")
	List<AmrDayFreezing> selectByPeriod(String period);

	/**
	 * 根据设备ID、字段、起止期间和表名查找值
	 * @return 返回的值
	 */
	List<AmrDayFreezing> selectByPeriodRange(@Param("deviceId") String deviceId, @Param("field") String field,  @Param("speriod") String speriod,@Param("eperiod") String eperiod,@Param("table") String table);
}
