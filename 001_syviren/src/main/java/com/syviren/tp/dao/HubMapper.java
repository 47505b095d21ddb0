/*
 * MyBatis mapper for a two-level device lookup: both queries return AmDevice lists, so a caller
 * can fetch a branch's hubs and then pass each hub's number to get its meters.
 */
package com.syviren.tp.dao;

import com.syviren.model.AmDevice;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface HubMapper {
    /**
     * 根据营业所编号查询下面的集中器
     * @param branchCode 营业所编号
     * @return
     */
    List<AmDevice> getHubsByBranchCode(@Param("branchCode") String branchCode);

    /**
     * 根据集中器编号查询下面的表计
     * @param concentratorNumber 集中器编号
     * @return
     */
    List<AmDevice> getMetersByConcentrator(@Param("concentratorNumber") String concentratorNumber);
}
