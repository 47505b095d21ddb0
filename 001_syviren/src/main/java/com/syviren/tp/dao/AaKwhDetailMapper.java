package com.syviren.tp.dao;

import com.syviren.model.AaKwhDetail;
import com.syviren.tp.dto.AaKwhDetailDto;

import org.apache.ibatis.annotations.Mapper;

/**
* aa_kwh_detail mapper
* 表名 aa_kwh_detail
*/
@Mapper
public interface AaKwhDetailMapper {

    /**
     * 根据表名和MeterNo查询上个月的读表内容
	 *
     * @param meterInfo
     * @return
     */
    public AaKwhDetailDto selectLastMonthByMeter(AaKwhDetail meterInfo);


}
