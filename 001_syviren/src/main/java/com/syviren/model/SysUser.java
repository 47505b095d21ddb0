package com.syviren.model;

import lombok.Data;

/**
 * 用户 sys_user
 */
@Data
public class SysUser {
    private String pwd;  // 密码md5
}
