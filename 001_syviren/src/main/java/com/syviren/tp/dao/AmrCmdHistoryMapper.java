package com.syviren.tp.dao;

import com.syviren.model.AmrCmdHistory;
import com.syviren.tp.dto.AmrCmdHistoryDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * amr_cmd_history mapper
* 表名 amr_cmd_history
 */
@Mapper
public interface AmrCmdHistoryMapper {
	/**
	 * 查询指定时间段内指定表数命令执行
	 * @param dto
	 * @return
	 */
	public List<AmrCmdHistory> statusTasks( AmrCmdHistoryDto dto);


}
