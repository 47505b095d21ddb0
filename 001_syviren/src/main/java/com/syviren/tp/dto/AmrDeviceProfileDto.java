/*
 * Carries one device's captured readings: device code, profile id and version, capture time, and
 * up to 25 name/value pairs held in parallel fields cfieldN and cfieldValueN. getFieldName and
 * getFieldValue map an index from 1 to 25 onto those pairs, so a caller can loop i from 1 to 25
 * and read each name with its matching value; any other index yields an empty string. Most String
 * setters trim their input and keep null as null, while fuuid and profile are stored as given.
 * startDate, finishDate and list are only stored and returned.
 */
package com.syviren.tp.dto;

import java.util.Date;
import java.util.List;

/**
 * 表计实时数据
 */
public class AmrDeviceProfileDto {
    /**
     * 表计编号
     */
    private String deviceCode;

    /**
     * 数据描述编码
     */
    private String profileId;

    /**
     * 数据描述版本
     */
    private Short version;

    /**
     * 抄读时间
     */
    private Date captureTime;

    /**
     * 自定义字段1
     */
    private String cfield1;

    /**
     * 自定义字段1值
     */
    private String cfieldValue1;

    /**
     * 自定义字段2
     */
    private String cfield2;

    /**
     * 自定义字段2值
     */
    private String cfieldValue2;

    /**
     * 自定义字段3
     */
    private String cfield3;

    /**
     * 自定义字段3值
     */
    private String cfieldValue3;

    /**
     * 自定义字段4
     */
    private String cfield4;

    /**
     * 自定义字段4值
     */
    private String cfieldValue4;

    /**
     * 自定义字段5
     */
    private String cfield5;

    /**
     * 自定义字段5值
     */
    private String cfieldValue5;

    /**
     * 自定义字段6
     */
    private String cfield6;

    /**
     * 自定义字段6值
     */
    private String cfieldValue6;

    /**
     * 自定义字段7
     */
    private String cfield7;

    /**
     * 自定义字段7值
     */
    private String cfieldValue7;

    /**
     * 自定义字段8
     */
    private String cfield8;

    /**
     * 自定义字段8值
     */
    private String cfieldValue8;

    /**
     * 自定义字段9
     */
    private String cfield9;

    /**
     * 自定义字段9值
     */
    private String cfieldValue9;

    /**
     * 自定义字段10
     */
    private String cfield10;

    /**
     * 自定义字段10值
     */
    private String cfieldValue10;

    /**
     * 自定义字段11
     */
    private String cfield11;

    /**
     * 自定义字段11值
     */
    private String cfieldValue11;

    /**
     * 自定义字段12
     */
    private String cfield12;

    /**
     * 自定义字段12值
     */
    private String cfieldValue12;

    /**
     * 自定义字段13
     */
    private String cfield13;

    /**
     * 自定义字段13值
     */
    private String cfieldValue13;

    /**
     * 自定义字段14
     */
    private String cfield14;

    /**
     * 自定义字段14值
     */
    private String cfieldValue14;

    /**
     * 自定义字段15
     */
    private String cfield15;

    /**
     * 自定义字段15值
     */
    private String cfieldValue15;

    /**
     * 自定义字段16
     */
    private String cfield16;

    /**
     * 自定义字段16值
     */
    private String cfieldValue16;

    /**
     * 自定义字段17
     */
    private String cfield17;

    /**
     * 自定义字段17值
     */
    private String cfieldValue17;

    /**
     * 自定义字段18
     */
    private String cfield18;

    /**
     * 自定义字段18值
     */
    private String cfieldValue18;

    /**
     * 自定义字段19
     */
    private String cfield19;

    /**
     * 自定义字段19值
     */
    private String cfieldValue19;

    /**
     * 自定义字段20
     */
    private String cfield20;

    /**
     * 自定义字段20值
     */
    private String cfieldValue20;

    /**
     * 自定义字段21
     */
    private String cfield21;

    /**
     * 自定义字段21值
     */
    private String cfieldValue21;

    /**
     * 自定义字段22
     */
    private String cfield22;

    /**
     * 自定义字段22值
     */
    private String cfieldValue22;

    /**
     * 自定义字段23
     */
    private String cfield23;

    /**
     * 自定义字段23值
     */
    private String cfieldValue23;

    /**
     * 自定义字段24
     */
    private String cfield24;

    /**
     * 自定义字段24值
     */
    private String cfieldValue24;

    /**
     * 自定义字段25
     */
    private String cfield25;

    /**
     * 自定义字段25值
     */
    private String cfieldValue25;

    /**
     * 电表类型编码
     */
    private String ptct;

    /**
     * 帧数据id
     */
    private String fuuid;

    /**
     * 协议类型
     */
    private String profile;

    /**
     * Only held and handed back through its getter and setter; no other method here reads it, and
     * the same holds for finishDate and list.
     */
    private Date startDate;

    private Date finishDate;

    private List<String> list;

    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Trims surrounding whitespace, so "  M001 " is stored as "M001". Null is kept instead of
     * causing a NullPointerException, and an all-blank string becomes empty.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode == null ? null : deviceCode.trim();
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * Trimmed like deviceCode; null stays null.
     */
    public void setProfileId(String profileId) {
        this.profileId = profileId == null ? null : profileId.trim();
    }

    public Short getVersion() {
        return version;
    }

    /**
     * Stored as given; a null Short is accepted.
     */
    public void setVersion(Short version) {
        this.version = version;
    }

    public Date getCaptureTime() {
        return captureTime;
    }

    /**
     * Keeps the caller's Date object itself, not a copy, so later changes to that object also
     * change this record.
     */
    public void setCaptureTime(Date captureTime) {
        this.captureTime = captureTime;
    }

    public String getCfield1() {
        return cfield1;
    }

    /**
     * Trims the name that getFieldName(1) returns; a null name stays null.
     */
    public void setCfield1(String cfield1) {
        this.cfield1 = cfield1 == null ? null : cfield1.trim();
    }

    public String getCfieldValue1() {
        return cfieldValue1;
    }

    /**
     * Trims the value read back by getFieldValue(1), so " 12.5 " is stored as "12.5"; null stays
     * null.
     */
    public void setCfieldValue1(String cfieldValue1) {
        this.cfieldValue1 = cfieldValue1 == null ? null : cfieldValue1.trim();
    }

    public String getCfield2() {
        return cfield2;
    }

    /**
     * Trims the name returned by getFieldName(2); null is kept.
     */
    public void setCfield2(String cfield2) {
        this.cfield2 = cfield2 == null ? null : cfield2.trim();
    }

    public String getCfieldValue2() {
        return cfieldValue2;
    }

    /**
     * Trims the value returned by getFieldValue(2); null is kept.
     */
    public void setCfieldValue2(String cfieldValue2) {
        this.cfieldValue2 = cfieldValue2 == null ? null : cfieldValue2.trim();
    }

    public String getCfield3() {
        return cfield3;
    }

    /**
     * Trimmed name for index 3 of getFieldName; null kept.
     */
    public void setCfield3(String cfield3) {
        this.cfield3 = cfield3 == null ? null : cfield3.trim();
    }

    public String getCfieldValue3() {
        return cfieldValue3;
    }

    /**
     * Trimmed value for index 3 of getFieldValue; null kept.
     */
    public void setCfieldValue3(String cfieldValue3) {
        this.cfieldValue3 = cfieldValue3 == null ? null : cfieldValue3.trim();
    }

    public String getCfield4() {
        return cfield4;
    }

    /**
     * Trimmed name for index 4; null kept.
     */
    public void setCfield4(String cfield4) {
        this.cfield4 = cfield4 == null ? null : cfield4.trim();
    }

    public String getCfieldValue4() {
        return cfieldValue4;
    }

    /**
     * Trimmed value for index 4; a blank string becomes empty.
     */
    public void setCfieldValue4(String cfieldValue4) {
        this.cfieldValue4 = cfieldValue4 == null ? null : cfieldValue4.trim();
    }

    public String getCfield5() {
        return cfield5;
    }

    /**
     * Trimmed name for index 5; null kept.
     */
    public void setCfield5(String cfield5) {
        this.cfield5 = cfield5 == null ? null : cfield5.trim();
    }

    public String getCfieldValue5() {
        return cfieldValue5;
    }

    /**
     * Trimmed value for index 5; null kept.
     */
    public void setCfieldValue5(String cfieldValue5) {
        this.cfieldValue5 = cfieldValue5 == null ? null : cfieldValue5.trim();
    }

    public String getCfield6() {
        return cfield6;
    }

    /**
     * Trimmed name for index 6; null kept.
     */
    public void setCfield6(String cfield6) {
        this.cfield6 = cfield6 == null ? null : cfield6.trim();
    }

    public String getCfieldValue6() {
        return cfieldValue6;
    }

    /**
     * Trimmed value for index 6; null kept.
     */
    public void setCfieldValue6(String cfieldValue6) {
        this.cfieldValue6 = cfieldValue6 == null ? null : cfieldValue6.trim();
    }

    public String getCfield7() {
        return cfield7;
    }

    /**
     * Trimmed name for index 7; null kept.
     */
    public void setCfield7(String cfield7) {
        this.cfield7 = cfield7 == null ? null : cfield7.trim();
    }

    public String getCfieldValue7() {
        return cfieldValue7;
    }

    /**
     * Trimmed value for index 7; null kept.
     */
    public void setCfieldValue7(String cfieldValue7) {
        this.cfieldValue7 = cfieldValue7 == null ? null : cfieldValue7.trim();
    }

    public String getCfield8() {
        return cfield8;
    }

    /**
     * Trimmed name for index 8; null kept.
     */
    public void setCfield8(String cfield8) {
        this.cfield8 = cfield8 == null ? null : cfield8.trim();
    }

    public String getCfieldValue8() {
        return cfieldValue8;
    }

    /**
     * Trimmed value for index 8; null kept.
     */
    public void setCfieldValue8(String cfieldValue8) {
        this.cfieldValue8 = cfieldValue8 == null ? null : cfieldValue8.trim();
    }

    public String getCfield9() {
        return cfield9;
    }

    /**
     * Trimmed name for index 9; null kept.
     */
    public void setCfield9(String cfield9) {
        this.cfield9 = cfield9 == null ? null : cfield9.trim();
    }

    public String getCfieldValue9() {
        return cfieldValue9;
    }

    /**
     * Trimmed value for index 9; null kept.
     */
    public void setCfieldValue9(String cfieldValue9) {
        this.cfieldValue9 = cfieldValue9 == null ? null : cfieldValue9.trim();
    }

    public String getCfield10() {
        return cfield10;
    }

    /**
     * Trimmed name for index 10; null kept.
     */
    public void setCfield10(String cfield10) {
        this.cfield10 = cfield10 == null ? null : cfield10.trim();
    }

    public String getCfieldValue10() {
        return cfieldValue10;
    }

    /**
     * Trimmed value for index 10; null kept.
     */
    public void setCfieldValue10(String cfieldValue10) {
        this.cfieldValue10 = cfieldValue10 == null ? null : cfieldValue10.trim();
    }

    public String getCfield11() {
        return cfield11;
    }

    /**
     * Trimmed name for index 11; null kept.
     */
    public void setCfield11(String cfield11) {
        this.cfield11 = cfield11 == null ? null : cfield11.trim();
    }

    public String getCfieldValue11() {
        return cfieldValue11;
    }

    /**
     * Trimmed value for index 11; null kept.
     */
    public void setCfieldValue11(String cfieldValue11) {
        this.cfieldValue11 = cfieldValue11 == null ? null : cfieldValue11.trim();
    }

    public String getCfield12() {
        return cfield12;
    }

    /**
     * Trimmed name for index 12; null kept.
     */
    public void setCfield12(String cfield12) {
        this.cfield12 = cfield12 == null ? null : cfield12.trim();
    }

    public String getCfieldValue12() {
        return cfieldValue12;
    }

    /**
     * Trimmed value for index 12; null kept.
     */
    public void setCfieldValue12(String cfieldValue12) {
        this.cfieldValue12 = cfieldValue12 == null ? null : cfieldValue12.trim();
    }

    public String getCfield13() {
        return cfield13;
    }

    /**
     * Trimmed name for index 13; null kept.
     */
    public void setCfield13(String cfield13) {
        this.cfield13 = cfield13 == null ? null : cfield13.trim();
    }

    public String getCfieldValue13() {
        return cfieldValue13;
    }

    /**
     * Trimmed value for index 13; null kept.
     */
    public void setCfieldValue13(String cfieldValue13) {
        this.cfieldValue13 = cfieldValue13 == null ? null : cfieldValue13.trim();
    }

    public String getCfield14() {
        return cfield14;
    }

    /**
     * Trimmed name for index 14; null kept.
     */
    public void setCfield14(String cfield14) {
        this.cfield14 = cfield14 == null ? null : cfield14.trim();
    }

    public String getCfieldValue14() {
        return cfieldValue14;
    }

    /**
     * Trimmed value for index 14; null kept.
     */
    public void setCfieldValue14(String cfieldValue14) {
        this.cfieldValue14 = cfieldValue14 == null ? null : cfieldValue14.trim();
    }

    public String getCfield15() {
        return cfield15;
    }

    /**
     * Trimmed name for index 15; null kept.
     */
    public void setCfield15(String cfield15) {
        this.cfield15 = cfield15 == null ? null : cfield15.trim();
    }

    public String getCfieldValue15() {
        return cfieldValue15;
    }

    /**
     * Trimmed value for index 15; null kept.
     */
    public void setCfieldValue15(String cfieldValue15) {
        this.cfieldValue15 = cfieldValue15 == null ? null : cfieldValue15.trim();
    }

    public String getCfield16() {
        return cfield16;
    }

    /**
     * Trimmed name for index 16; null kept.
     */
    public void setCfield16(String cfield16) {
        this.cfield16 = cfield16 == null ? null : cfield16.trim();
    }

    public String getCfieldValue16() {
        return cfieldValue16;
    }

    /**
     * Trimmed value for index 16; null kept.
     */
    public void setCfieldValue16(String cfieldValue16) {
        this.cfieldValue16 = cfieldValue16 == null ? null : cfieldValue16.trim();
    }

    public String getCfield17() {
        return cfield17;
    }

    /**
     * Trimmed name for index 17; null kept.
     */
    public void setCfield17(String cfield17) {
        this.cfield17 = cfield17 == null ? null : cfield17.trim();
    }

    public String getCfieldValue17() {
        return cfieldValue17;
    }

    /**
     * Trimmed value for index 17; null kept.
     */
    public void setCfieldValue17(String cfieldValue17) {
        this.cfieldValue17 = cfieldValue17 == null ? null : cfieldValue17.trim();
    }

    public String getCfield18() {
        return cfield18;
    }

    /**
     * Trimmed name for index 18; null kept.
     */
    public void setCfield18(String cfield18) {
        this.cfield18 = cfield18 == null ? null : cfield18.trim();
    }

    public String getCfieldValue18() {
        return cfieldValue18;
    }

    /**
     * Trimmed value for index 18; null kept.
     */
    public void setCfieldValue18(String cfieldValue18) {
        this.cfieldValue18 = cfieldValue18 == null ? null : cfieldValue18.trim();
    }

    public String getCfield19() {
        return cfield19;
    }

    /**
     * Trimmed name for index 19; null kept.
     */
    public void setCfield19(String cfield19) {
        this.cfield19 = cfield19 == null ? null : cfield19.trim();
    }

    public String getCfieldValue19() {
        return cfieldValue19;
    }

    /**
     * Trimmed value for index 19; null kept.
     */
    public void setCfieldValue19(String cfieldValue19) {
        this.cfieldValue19 = cfieldValue19 == null ? null : cfieldValue19.trim();
    }

    public String getCfield20() {
        return cfield20;
    }

    /**
     * Trimmed name for index 20; null kept.
     */
    public void setCfield20(String cfield20) {
        this.cfield20 = cfield20 == null ? null : cfield20.trim();
    }

    public String getCfieldValue20() {
        return cfieldValue20;
    }

    /**
     * Trimmed value for index 20; null kept.
     */
    public void setCfieldValue20(String cfieldValue20) {
        this.cfieldValue20 = cfieldValue20 == null ? null : cfieldValue20.trim();
    }

    public String getCfield21() {
        return cfield21;
    }

    /**
     * Trimmed name for index 21; null kept.
     */
    public void setCfield21(String cfield21) {
        this.cfield21 = cfield21 == null ? null : cfield21.trim();
    }

    public String getCfieldValue21() {
        return cfieldValue21;
    }

    /**
     * Trimmed value for index 21; null kept.
     */
    public void setCfieldValue21(String cfieldValue21) {
        this.cfieldValue21 = cfieldValue21 == null ? null : cfieldValue21.trim();
    }

    public String getCfield22() {
        return cfield22;
    }

    /**
     * Trimmed name for index 22; null kept.
     */
    public void setCfield22(String cfield22) {
        this.cfield22 = cfield22 == null ? null : cfield22.trim();
    }

    public String getCfieldValue22() {
        return cfieldValue22;
    }

    /**
     * Trimmed value for index 22; null kept.
     */
    public void setCfieldValue22(String cfieldValue22) {
        this.cfieldValue22 = cfieldValue22 == null ? null : cfieldValue22.trim();
    }

    public String getCfield23() {
        return cfield23;
    }

    /**
     * Trimmed name for index 23; null kept.
     */
    public void setCfield23(String cfield23) {
        this.cfield23 = cfield23 == null ? null : cfield23.trim();
    }

    public String getCfieldValue23() {
        return cfieldValue23;
    }

    /**
     * Trimmed value for index 23; null kept.
     */
    public void setCfieldValue23(String cfieldValue23) {
        this.cfieldValue23 = cfieldValue23 == null ? null : cfieldValue23.trim();
    }

    public String getCfield24() {
        return cfield24;
    }

    /**
     * Trimmed name for index 24; null kept.
     */
    public void setCfield24(String cfield24) {
        this.cfield24 = cfield24 == null ? null : cfield24.trim();
    }

    public String getCfieldValue24() {
        return cfieldValue24;
    }

    /**
     * Trimmed value for index 24; null kept.
     */
    public void setCfieldValue24(String cfieldValue24) {
        this.cfieldValue24 = cfieldValue24 == null ? null : cfieldValue24.trim();
    }

    public String getCfield25() {
        return cfield25;
    }

    /**
     * Trimmed name for index 25, the highest index getFieldName accepts; null kept.
     */
    public void setCfield25(String cfield25) {
        this.cfield25 = cfield25 == null ? null : cfield25.trim();
    }

    public String getCfieldValue25() {
        return cfieldValue25;
    }

    /**
     * Trimmed value for index 25, the last pair getFieldValue maps; null kept.
     */
    public void setCfieldValue25(String cfieldValue25) {
        this.cfieldValue25 = cfieldValue25 == null ? null : cfieldValue25.trim();
    }

    public String getPtct() {
        return ptct;
    }

    /**
     * Trimmed like deviceCode; null stays null.
     */
    public void setPtct(String ptct) {
        this.ptct = ptct == null ? null : ptct.trim();
    }

    /**
     * 根据字段索引取字段值，从1开始计数
     * @param index
     * @return
     */
    public String getFieldValue(int index) {
        // The index is 1-based: getFieldValue(3) returns cfieldValue3. A valid index whose value
        // was never set returns null, while 0, 26 or a negative index returns "", so callers
        // testing for a missing value must check both.
        switch (index) {
            case 1:return cfieldValue1;
            case 2:return cfieldValue2;
            case 3:return cfieldValue3;
            case 4:return cfieldValue4;
            case 5:return cfieldValue5;
            case 6:return cfieldValue6;
            case 7:return cfieldValue7;
            case 8:return cfieldValue8;
            case 9:return cfieldValue9;
            case 10:return cfieldValue10;
            case 11:return cfieldValue11;
            case 12:return cfieldValue12;
            case 13:return cfieldValue13;
            case 14:return cfieldValue14;
            case 15:return cfieldValue15;
            case 16:return cfieldValue16;
            case 17:return cfieldValue17;
            case 18:return cfieldValue18;
            case 19:return cfieldValue19;
            case 20:return cfieldValue20;
            case 21:return cfieldValue21;
            case 22:return cfieldValue22;
            case 23:return cfieldValue23;
            case 24:return cfieldValue24;
            case 25:return cfieldValue25;
            // Out-of-range indexes end here and yield an empty string rather than throwing.
            default:return "";
        }
    }

    /**
     * 根据字段索引取字段名，从1开始计数
     * @param index
     * @return
     */
    public String getFieldName(int index) {
        // Uses the same 1-based numbering as getFieldValue, so getFieldName(i) names the value
        // that getFieldValue(i) returns; adding a 26th pair means extending both switches.
        switch (index) {
            case 1:return cfield1;
            case 2:return cfield2;
            case 3:return cfield3;
            case 4:return cfield4;
            case 5:return cfield5;
            case 6:return cfield6;
            case 7:return cfield7;
            case 8:return cfield8;
            case 9:return cfield9;
            case 10:return cfield10;
            case 11:return cfield11;
            case 12:return cfield12;
            case 13:return cfield13;
            case 14:return cfield14;
            case 15:return cfield15;
            case 16:return cfield16;
            case 17:return cfield17;
            case 18:return cfield18;
            case 19:return cfield19;
            case 20:return cfield20;
            case 21:return cfield21;
            case 22:return cfield22;
            case 23:return cfield23;
            case 24:return cfield24;
            case 25:return cfield25;
            // As in getFieldValue, an unknown index gives "", while an unset valid one gives null.
            default:return "";
        }
    }

    public String getFuuid() {
        return fuuid;
    }

    /**
     * Stored without trimming, unlike deviceCode and the custom fields, so surrounding spaces are
     * kept.
     */
    public void setFuuid(String fuuid) {
        this.fuuid = fuuid;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Also stored untrimmed.
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Keeps the caller's Date reference, as setCaptureTime does.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    /**
     * Keeps the caller's Date reference; null is accepted.
     */
    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this object's list.
     */
    public List<String> getList() {
        return list;
    }

    /**
     * Stores the given list reference without copying; null is accepted.
     */
    public void setList(List<String> list) {
        this.list = list;
    }
}
