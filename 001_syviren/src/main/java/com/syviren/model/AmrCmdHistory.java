package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 命令执行历史 amr_cmd_history
 */
@Data
public class AmrCmdHistory {
    /**
     * All three fields are nullable wrappers; opResult is free text, not an enum.
     */
    private String cmd;       // 命令字段编码
    private String opResult;  // 执行结果
    private Date cdate;       // 执行时间
}
