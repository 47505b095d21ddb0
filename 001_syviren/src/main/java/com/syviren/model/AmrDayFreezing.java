package com.syviren.model;

/**
 * 日冻结数据 amr_day_freezing / amr_day_freezing_history，字段与月冻结相同
 */
public class AmrDayFreezing extends AmrMonthFreezing {
}
