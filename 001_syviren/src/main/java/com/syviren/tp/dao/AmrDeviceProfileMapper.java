package com.syviren.tp.dao;

import com.syviren.model.AmrDeviceProfile;
import com.syviren.model.AmrRead;
import com.syviren.tp.dto.AmrDeviceProfileDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* amr_device_profile mapper
* 表名 amr_device_profile
*/
@Mapper
public interface AmrDeviceProfileMapper {

    /**
     * Returns the number of rows inserted.
     */
    int insertSelective(AmrDeviceProfile record);

    /**
     * The key values are read from the fields of meterInfo. Returns null when nothing matches, and
     * more than one row throws.
     */
    AmrDeviceProfile selectByPrimaryKey(AmrDeviceProfile meterInfo);

    /**
     * 查找最新的一组profile
     * @param deviceid              //设备ID
     * @param profileid             //profileID
     * @param ctime                  //抄读时间
     * @return
     */
    public    List<AmrDeviceProfile> selectByLastDayProfile(@Param("deviceid") String deviceid, @Param("profileid") String profileid, @Param("ctime") String ctime);

    /**
     * 查找一段时间内的profile点数
     * @param deviceid              //设备ID
     * @param starttime             //开始时间
     * @param endtime               //结束时间
     * @return
     */
    public    List<AmrRead> selectByLastMonthProfile(@Param("deviceid") String deviceid, @Param("starttime") String starttime, @Param("endtime") String endtime);

    /**
     * 查找profile点数
     * @param deviceid              //设备ID
     * @param starttime             //开始时间
     * @param fieldname             //字段
     * @return
     */
    public List<AmrRead> selectByProfile2(@Param("deviceid") String deviceid, @Param("starttime") String starttime, @Param("fieldname") String fieldname);

	/**
	 * Filters come from the DTO. No match gives an empty list, never null.
	 */
	public List<AmrDeviceProfile> selectByMeterAndTime(AmrDeviceProfileDto deviceProfileDto);

}
