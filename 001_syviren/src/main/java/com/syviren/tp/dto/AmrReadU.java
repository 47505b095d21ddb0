/*
 * Holds one row of readings for a device at a point in time as a mutable bean, keyed by a
 * timestamp and three trimmed string identifiers. It carries twenty-two Double values, an operator
 * string and two more dates. All of them are set and read one field at a time, with no validation
 * between fields. String setters trim and keep null. Every Double getter returns its field as
 * stored, null included, unlike the zero default some getters give in AmrReadP.
 */
package com.syviren.tp.dto;

import java.util.Date;

public class AmrReadU {
	
	/**
	 * 电压统计表
	 */
   private Date dataTime;

    private String deviceCode;

    private String deviceNum;

    private String meterModel;

    /**
     * No getter in this class defaults to zero. getU and the rest return null for unset values, so
     * readers must check for null before unboxing.
     */
    private Double u;

    private Double ua;

    private Double ub;

    private Double uc;

    /**
     * Max and min values are stored separately. Nothing here checks that uaMin is not above uaMax,
     * so any pair is accepted.
     */
    private Double uaMax;

    private Double ubMax;

    private Double ucMax;

    private Double uaMin;

    private Double ubMin;

    private Double ucMin;

    private Double un;

    /**
     * Each Ptct field is set on its own and is never derived from the plain field with the same
     * stem.
     */
    private Double uPtct;

    private Double uaPtct;

    private Double ubPtct;

    private Double ucPtct;

    private Double uaMaxPtct;

    private Double ubMaxPtct;

    private Double ucMaxPtct;

    private Double uaMinPtct;

    private Double ubMinPtct;

    private Double ucMinPtct;

    private Double unPtct;

    private String operator;

    private Date cdate;

    private Date udate;

    public Date getDataTime() {
        return dataTime;
    }

    public void setDataTime(Date dataTime) {
        this.dataTime = dataTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        // Trims surrounding whitespace and keeps null. A blank string becomes the empty string.
        this.deviceCode = deviceCode == null ? null : deviceCode.trim();
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum == null ? null : deviceNum.trim();
    }

    public String getMeterModel() {
        return meterModel;
    }

    public void setMeterModel(String meterModel) {
        this.meterModel = meterModel == null ? null : meterModel.trim();
    }

    public Double getU() {
        return u;
    }

    public void setU(Double u) {
        this.u = u;
    }

    public Double getUa() {
        return ua;
    }

    public void setUa(Double ua) {
        this.ua = ua;
    }

    public Double getUb() {
        return ub;
    }

    public void setUb(Double ub) {
        this.ub = ub;
    }

    public Double getUc() {
        return uc;
    }

    public void setUc(Double uc) {
        this.uc = uc;
    }

    public Double getUaMax() {
        return uaMax;
    }

    public void setUaMax(Double uaMax) {
        this.uaMax = uaMax;
    }

    public Double getUbMax() {
        return ubMax;
    }

    public void setUbMax(Double ubMax) {
        this.ubMax = ubMax;
    }

    public Double getUcMax() {
        return ucMax;
    }

    public void setUcMax(Double ucMax) {
        this.ucMax = ucMax;
    }

    public Double getUaMin() {
        return uaMin;
    }

    public void setUaMin(Double uaMin) {
        this.uaMin = uaMin;
    }

    public Double getUbMin() {
        return ubMin;
    }

    public void setUbMin(Double ubMin) {
        this.ubMin = ubMin;
    }

    public Double getUcMin() {
        return ucMin;
    }

    public void setUcMin(Double ucMin) {
        this.ucMin = ucMin;
    }

    public Double getUn() {
        return un;
    }

    public void setUn(Double un) {
        this.un = un;
    }

    /**
     * The lowercase u after get keeps the JavaBeans property name as uPtct. A getter named
     * getUPtct would map to the property UPtct instead, because the first two letters would both
     * be capitals.
     */
    public Double getuPtct() {
        return uPtct;
    }

    public void setuPtct(Double uPtct) {
        this.uPtct = uPtct;
    }

    public Double getUaPtct() {
        return uaPtct;
    }

    public void setUaPtct(Double uaPtct) {
        this.uaPtct = uaPtct;
    }

    public Double getUbPtct() {
        return ubPtct;
    }

    public void setUbPtct(Double ubPtct) {
        this.ubPtct = ubPtct;
    }

    public Double getUcPtct() {
        return ucPtct;
    }

    public void setUcPtct(Double ucPtct) {
        this.ucPtct = ucPtct;
    }

    public Double getUaMaxPtct() {
        return uaMaxPtct;
    }

    public void setUaMaxPtct(Double uaMaxPtct) {
        this.uaMaxPtct = uaMaxPtct;
    }

    public Double getUbMaxPtct() {
        return ubMaxPtct;
    }

    public void setUbMaxPtct(Double ubMaxPtct) {
        this.ubMaxPtct = ubMaxPtct;
    }

    public Double getUcMaxPtct() {
        return ucMaxPtct;
    }

    public void setUcMaxPtct(Double ucMaxPtct) {
        this.ucMaxPtct = ucMaxPtct;
    }

    public Double getUaMinPtct() {
        return uaMinPtct;
    }

    public void setUaMinPtct(Double uaMinPtct) {
        this.uaMinPtct = uaMinPtct;
    }

    public Double getUbMinPtct() {
        return ubMinPtct;
    }

    public void setUbMinPtct(Double ubMinPtct) {
        this.ubMinPtct = ubMinPtct;
    }

    public Double getUcMinPtct() {
        return ucMinPtct;
    }

    public void setUcMinPtct(Double ucMinPtct) {
        this.ucMinPtct = ucMinPtct;
    }

    public Double getUnPtct() {
        return unPtct;
    }

    public void setUnPtct(Double unPtct) {
        this.unPtct = unPtct;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Null stays null; otherwise the operator is trimmed, like the identifier strings.
     */
    public void setOperator(String operator) {
        this.operator = operator == null ? null : operator.trim();
    }

    public Date getCdate() {
        return cdate;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public Date getUdate() {
        return udate;
    }

    public void setUdate(Date udate) {
        this.udate = udate;
    }
}
