package com.syviren.tp.dao;

import com.syviren.model.AmrMonthFreezing;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
* amr_month_freezing_history mapper
* 表名 amr_month_freezing_history
*/
@Mapper
public interface AmrMonthFreezingHistoryMapper {
	/**
	 * 查找月冻结历史数据
	 * @param period
	 * @return
	 */
	@Select("SELECT device_num,READ_TIME,PTCT_VALUE_FREEZING,PTCT_VALUE_FREEZING_T1,PTCT_VALUE_FREEZING_T2, "
			+ "\r\n\t\t\tPTCT_VALUE_FREEZING_T3,PTCT_VALUE_FREEZING_T4,PTCT_VALUE_FREEZING_T5,PTCT_VALUE_FREEZING_T6,PTCT_VALUE_FREEZING_T7, "
			+ "\r\n\t\t\tPTCT_VALUE_FREEZING_T8 FROM amr_month_freezing_history WHERE DATA_PERIOD=#{period}")
	List<AmrMonthFreezing> selectByPeriod(String period);

}
