package com.syviren.tp.dao;

import com.syviren.model.AmrDayFreezing;

import org.apache.ibatis.annotations.Mapper;

/**
* amr_day_freezing mapper
* 表名 amr_day_freezing
*/
@Mapper
public interface AmrDayFreezingMapper {
	/**
	 * 根据deviceID查找该表计最新的抄读记录
	 * @param devId
	 */
	public AmrDayFreezing selectLastReadByDevId(String devId);
}
