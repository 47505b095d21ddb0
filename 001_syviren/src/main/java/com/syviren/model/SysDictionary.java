/*
 * Dictionary entry: a code with two value columns, v1 and v2.
 */
package com.syviren.model;

import lombok.Data;

/**
 * 字典 sys_dictionary
 */
@Data
public class SysDictionary {
    private String code;
    private String v1;
    private String v2;
}
