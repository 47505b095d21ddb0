/*
 * Holds one meter's frozen readings for a period: a total and eight tariff values, their ptct
 * counterparts, and the kwhPa, kwhPr, kwhRa and kwhQ1 to kwhQ4 groups with their tariff splits.
 * AmrDayFreezing extends it unchanged, so day and month rows share every field here. getFieldValue
 * gives string access by column name to the nine raw freezing values.
 */
package com.syviren.model;

import java.util.Date;

import lombok.Data;

/**
 * 月冻结数据 amr_month_freezing / amr_month_freezing_history
 */
@Data
public class AmrMonthFreezing {
    private String deviceId;
    private String deviceNum;
    /**
     * Period key kept as a string; the push tests store yyyyMMdd for day rows and yyyyMM for month
     * rows.
     */
    private String dataPeriod;
    private String dataType;
    private Date readTime;
    private String fieldDetail;

    private Double valueFreezing;
    private Double valueFreezingT1;
    private Double valueFreezingT2;
    private Double valueFreezingT3;
    private Double valueFreezingT4;
    private Double valueFreezingT5;
    private Double valueFreezingT6;
    private Double valueFreezingT7;
    private Double valueFreezingT8;

    private Double ptctValueFreezing;
    private Double ptctValueFreezingT1;
    private Double ptctValueFreezingT2;
    private Double ptctValueFreezingT3;
    private Double ptctValueFreezingT4;
    private Double ptctValueFreezingT5;
    private Double ptctValueFreezingT6;
    private Double ptctValueFreezingT7;
    private Double ptctValueFreezingT8;

    private Double kwhPa;
    private Double kwhPaT1;
    private Double kwhPaT2;
    private Double kwhPaT3;
    private Double kwhPr;
    private Double kwhPrT1;
    private Double kwhPrT2;
    private Double kwhPrT3;
    private Double kwhRa;
    private Double kwhRaT1;
    private Double kwhRaT2;
    private Double kwhRaT3;
    private Double kwhQ1;
    private Double kwhQ1T1;
    private Double kwhQ1T2;
    private Double kwhQ2;
    private Double kwhQ2T1;
    private Double kwhQ2T2;
    private Double kwhQ3;
    private Double kwhQ3T1;
    private Double kwhQ3T2;
    private Double kwhQ4;
    private Double kwhQ4T1;
    private Double kwhQ4T2;

    private Double kwhPaPtct;
    private Double kwhPrPtct;

    /**
     * 按列名取冻结值，列名如 VALUE_FREEZING、VALUE_FREEZING_T1
     * @param column 列名
     * @return 值，无值为空串
     */
    public String getFieldValue(String column) {
        Double value;
        // Names match case-sensitively; a null column throws NullPointerException from the string
        // switch, and any other name, including the ptct and kwh columns, falls to default and
        // yields an empty string.
        switch (column) {
            case "VALUE_FREEZING": value = valueFreezing; break;
            case "VALUE_FREEZING_T1": value = valueFreezingT1; break;
            case "VALUE_FREEZING_T2": value = valueFreezingT2; break;
            case "VALUE_FREEZING_T3": value = valueFreezingT3; break;
            case "VALUE_FREEZING_T4": value = valueFreezingT4; break;
            case "VALUE_FREEZING_T5": value = valueFreezingT5; break;
            case "VALUE_FREEZING_T6": value = valueFreezingT6; break;
            case "VALUE_FREEZING_T7": value = valueFreezingT7; break;
            case "VALUE_FREEZING_T8": value = valueFreezingT8; break;
            default: value = null;
        }
        // Double.toString shapes the text: 250.25 gives 250.25, but 1.0E7 gives 1.0E7 rather than
        // 10000000, and a null field gives an empty string.
        return value == null ? "" : value.toString();
    }
}
