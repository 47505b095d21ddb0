/*
 * MyBatis interface whose implementation is generated at runtime and bound to mapped statements
 * for AmrReadP rows. The key-based methods take an AmrReadP with its key properties set, and the
 * write methods return the number of rows affected. Range queries take start and end times as
 * strings bound under the names starttime and endtime, except selectDataDesc, which takes Date
 * bounds.
 */
package com.syviren.tp.dao;

import com.syviren.tp.dto.AmrReadP;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AmrReadPMapper {
    int deleteByPrimaryKey(AmrReadP key);

    int insert(AmrReadP record);

    int insertSelective(AmrReadP record);

    AmrReadP selectByPrimaryKey(AmrReadP key);

    List<AmrReadP> selectByDate(@Param("starttime") String starttime, @Param("endtime") String endtime);

    /**
     * 查询一个表计一段时间内的数据
     * @param deviceid
     * @param starttime
     * @param endtime
     * @return
     */
    List<AmrReadP> selectByPeriod(
            @Param("deviceid") String deviceid,
            @Param("starttime") String starttime,
            @Param("endtime") String endtime);

    List<AmrReadP> selectDdata(
            @Param("deviceid") String deviceid,
            @Param("starttime") String starttime,
            @Param("endtime") String endtime);

    /**
     * Returns a single row: MyBatis gives null when the query finds nothing and raises an error if
     * it yields more than one row; selectByMaxRa behaves the same way.
     */
    AmrReadP selectByMaxPa(
            @Param("deviceid") String deviceid,
            @Param("starttime") String starttime,
            @Param("endtime") String endtime);

    AmrReadP selectByMaxRa(
            @Param("deviceid") String deviceid,
            @Param("starttime") String starttime,
            @Param("endtime") String endtime);

    /**
     * Unlike the other range queries, the bounds here are Date values, so callers pass no
     * date-string format; fielddesc is bound as an extra named parameter.
     */
    List<AmrReadP> selectDataDesc(
            @Param("fielddesc") String fielddesc,
            @Param("deviceid") String deviceid, @Param("starttime") Date starttime, @Param("endtime") Date endtime);

    int updateByPrimaryKeySelective(AmrReadP record);

    int updateByPrimaryKey(AmrReadP record);
}
