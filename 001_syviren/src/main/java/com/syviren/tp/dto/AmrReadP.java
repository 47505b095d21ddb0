/*
 * Holds one row of readings for a device at a point in time as a mutable bean. Each row has a
 * timestamp, three trimmed string identifiers, forty-eight Double values in six groups of eight,
 * an operator string and two more dates. Values go in through setters and come out through
 * getters, with no checks between fields, so fields can be set in any combination and order.
 * String setters trim their input and keep null as null. Only the eight getters from getPa to
 * getPrc turn a null field into 0.0; every other getter returns the field as stored, null
 * included.
 */
package com.syviren.tp.dto;

import java.util.Date;

public class AmrReadP {
	

    /**
     * The same Date reference is stored and returned, so a caller that later mutates the Date it
     * passed in, or the one it got back, also changes this object.
     */
    private Date dataTime;

    /**
     * Its setter keeps it trimmed, so comparisons against this value see no leading or trailing
     * whitespace.
     */
    private String deviceCode;

    private String deviceNum;

    private String meterModel;

    /**
     * First of the eight fields, pa through prc, whose getters report null as 0.0. The field
     * itself still holds null until a setter stores a value.
     */
    private Double pa;

    private Double paa;

    private Double pab;

    private Double pac;

    private Double pr;

    private Double pra;

    private Double prb;

    private Double prc;


    /**
     * From here on the Double fields get no zero default. getRa through getRscPtct return null for
     * anything never set, so callers doing arithmetic on them must check for null before unboxing.
     */
    private Double ra;

    private Double raa;

    private Double rab;

    private Double rac;

    private Double rr;

    private Double rra;

    private Double rrb;

    private Double rrc;


    /**
     * Third group of eight, ps through rsc, read back exactly as stored, null included.
     */
    private Double ps;

    private Double psa;

    private Double psb;

    private Double psc;

    private Double rs;

    private Double rsa;

    private Double rsb;

    private Double rsc;

    /**
     * The twenty-four Ptct fields reuse the stems of the twenty-four plain fields above but hold
     * separate values. Nothing here derives one from the other, so each must be set on its own.
     */
    private Double paPtct;

    private Double paaPtct;

    private Double pabPtct;

    private Double pacPtct;

    private Double prPtct;

    private Double praPtct;

    private Double prbPtct;

    private Double prcPtct;


    private Double raPtct;

    private Double raaPtct;

    private Double rabPtct;

    private Double racPtct;

    private Double rrPtct;

    private Double rraPtct;

    private Double rrbPtct;

    private Double rrcPtct;


    private Double psPtct;

    private Double psaPtct;

    private Double psbPtct;

    private Double pscPtct;

    private Double rsPtct;

    private Double rsaPtct;

    private Double rsbPtct;

    private Double rscPtct;

    /**
     * Trimmed by setOperator, like the other string fields in this class.
     */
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
        // Trims surrounding whitespace, so " MTR01 " is stored as "MTR01". A string of only spaces
        // becomes the empty string rather than null, and null stays null.
        this.deviceCode = deviceCode == null ? null : deviceCode.trim();
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        // Same trimming rule as setDeviceCode. Two inputs that differ only in outer spaces end up
        // as equal stored values.
        this.deviceNum = deviceNum == null ? null : deviceNum.trim();
    }

    public String getMeterModel() {
        return meterModel;
    }

    public void setMeterModel(String meterModel) {
        this.meterModel = meterModel == null ? null : meterModel.trim();
    }

    /**
     * Returns 0.0 when pa is unset, so a caller cannot tell an unset value from a stored zero. For
     * example, after setPa(null) this returns 0.0, and after setPa(3.5) it returns 3.5.
     */
    public Double getPa() {
    	if(pa==null)
    		return Double.parseDouble("0");
        return pa;
    }

    public void setPa(Double pa) {
        this.pa = pa;
    }

    /**
     * Same null-to-0.0 rule as getPa. It applies only to getPa, getPaa, getPab, getPac, getPr,
     * getPra, getPrb and getPrc.
     */
    public Double getPaa() {
    	if(paa==null)
    		return Double.parseDouble("0");
        return paa;
    }

    public void setPaa(Double paa) {
        this.paa = paa;
    }

    public Double getPab() {
    	if(pab==null)
    		return Double.parseDouble("0");
        return pab;
    }

    public void setPab(Double pab) {
        this.pab = pab;
    }

    public Double getPac() {
    	if(pac==null)
    		return Double.parseDouble("0");
        return pac;
    }

    public void setPac(Double pac) {
        this.pac = pac;
    }

    public Double getPr() {
    	if(pr==null)
    		return Double.parseDouble("0");
        return pr;
    }

    public void setPr(Double pr) {
        this.pr = pr;
    }

    public Double getPra() {
    	if(pra==null)
    		return Double.parseDouble("0");
        return pra;
    }

    public void setPra(Double pra) {
        this.pra = pra;
    }

    public Double getPrb() {
    	if(prb==null)
    		return Double.parseDouble("0");
        return prb;
    }

    public void setPrb(Double prb) {
        this.prb = prb;
    }

    public Double getPrc() {
    	if(prc==null)
    		return Double.parseDouble("0");
        return prc;
    }

    public void setPrc(Double prc) {
        this.prc = prc;
    }

    /**
     * Unlike getPa, this returns null when ra is unset. Unboxing that result to a primitive double
     * would throw a NullPointerException.
     */
    public Double getRa() {
        return ra;
    }

    public void setRa(Double ra) {
        this.ra = ra;
    }

    public Double getRaa() {
        return raa;
    }

    public void setRaa(Double raa) {
        this.raa = raa;
    }

    public Double getRab() {
        return rab;
    }

    public void setRab(Double rab) {
        this.rab = rab;
    }

    public Double getRac() {
        return rac;
    }

    public void setRac(Double rac) {
        this.rac = rac;
    }

    public Double getRr() {
        return rr;
    }

    public void setRr(Double rr) {
        this.rr = rr;
    }

    public Double getRra() {
        return rra;
    }

    public void setRra(Double rra) {
        this.rra = rra;
    }

    public Double getRrb() {
        return rrb;
    }

    public void setRrb(Double rrb) {
        this.rrb = rrb;
    }

    public Double getRrc() {
        return rrc;
    }

    public void setRrc(Double rrc) {
        this.rrc = rrc;
    }

    /**
     * Returns ps as stored. A row where only the first group was filled reads back null here, not
     * 0.0.
     */
    public Double getPs() {
        return ps;
    }

    public void setPs(Double ps) {
        this.ps = ps;
    }

    public Double getPsa() {
        return psa;
    }

    public void setPsa(Double psa) {
        this.psa = psa;
    }

    public Double getPsb() {
        return psb;
    }

    public void setPsb(Double psb) {
        this.psb = psb;
    }

    public Double getPsc() {
        return psc;
    }

    public void setPsc(Double psc) {
        this.psc = psc;
    }

    public Double getRs() {
        return rs;
    }

    public void setRs(Double rs) {
        this.rs = rs;
    }

    public Double getRsa() {
        return rsa;
    }

    public void setRsa(Double rsa) {
        this.rsa = rsa;
    }

    public Double getRsb() {
        return rsb;
    }

    public void setRsb(Double rsb) {
        this.rsb = rsb;
    }

    public Double getRsc() {
        return rsc;
    }

    public void setRsc(Double rsc) {
        this.rsc = rsc;
    }

    /**
     * Returns the stored value unchanged, null included. No Ptct getter applies a default.
     */
    public Double getPaPtct() {
        return paPtct;
    }

    public void setPaPtct(Double paPtct) {
        this.paPtct = paPtct;
    }

    public Double getPaaPtct() {
        return paaPtct;
    }

    public void setPaaPtct(Double paaPtct) {
        this.paaPtct = paaPtct;
    }

    public Double getPabPtct() {
        return pabPtct;
    }

    public void setPabPtct(Double pabPtct) {
        this.pabPtct = pabPtct;
    }

    public Double getPacPtct() {
        return pacPtct;
    }

    public void setPacPtct(Double pacPtct) {
        this.pacPtct = pacPtct;
    }

    public Double getPrPtct() {
        return prPtct;
    }

    public void setPrPtct(Double prPtct) {
        this.prPtct = prPtct;
    }

    public Double getPraPtct() {
        return praPtct;
    }

    public void setPraPtct(Double praPtct) {
        this.praPtct = praPtct;
    }

    public Double getPrbPtct() {
        return prbPtct;
    }

    public void setPrbPtct(Double prbPtct) {
        this.prbPtct = prbPtct;
    }

    public Double getPrcPtct() {
        return prcPtct;
    }

    public void setPrcPtct(Double prcPtct) {
        this.prcPtct = prcPtct;
    }

    public Double getRaPtct() {
        return raPtct;
    }

    public void setRaPtct(Double raPtct) {
        this.raPtct = raPtct;
    }

    public Double getRaaPtct() {
        return raaPtct;
    }

    public void setRaaPtct(Double raaPtct) {
        this.raaPtct = raaPtct;
    }

    public Double getRabPtct() {
        return rabPtct;
    }

    public void setRabPtct(Double rabPtct) {
        this.rabPtct = rabPtct;
    }

    public Double getRacPtct() {
        return racPtct;
    }

    public void setRacPtct(Double racPtct) {
        this.racPtct = racPtct;
    }

    public Double getRrPtct() {
        return rrPtct;
    }

    public void setRrPtct(Double rrPtct) {
        this.rrPtct = rrPtct;
    }

    public Double getRraPtct() {
        return rraPtct;
    }

    public void setRraPtct(Double rraPtct) {
        this.rraPtct = rraPtct;
    }

    public Double getRrbPtct() {
        return rrbPtct;
    }

    public void setRrbPtct(Double rrbPtct) {
        this.rrbPtct = rrbPtct;
    }

    public Double getRrcPtct() {
        return rrcPtct;
    }

    public void setRrcPtct(Double rrcPtct) {
        this.rrcPtct = rrcPtct;
    }

    public Double getPsPtct() {
        return psPtct;
    }

    public void setPsPtct(Double psPtct) {
        this.psPtct = psPtct;
    }

    public Double getPsaPtct() {
        return psaPtct;
    }

    public void setPsaPtct(Double psaPtct) {
        this.psaPtct = psaPtct;
    }

    public Double getPsbPtct() {
        return psbPtct;
    }

    public void setPsbPtct(Double psbPtct) {
        this.psbPtct = psbPtct;
    }

    public Double getPscPtct() {
        return pscPtct;
    }

    public void setPscPtct(Double pscPtct) {
        this.pscPtct = pscPtct;
    }

    public Double getRsPtct() {
        return rsPtct;
    }

    public void setRsPtct(Double rsPtct) {
        this.rsPtct = rsPtct;
    }

    public Double getRsaPtct() {
        return rsaPtct;
    }

    public void setRsaPtct(Double rsaPtct) {
        this.rsaPtct = rsaPtct;
    }

    public Double getRsbPtct() {
        return rsbPtct;
    }

    public void setRsbPtct(Double rsbPtct) {
        this.rsbPtct = rsbPtct;
    }

    public Double getRscPtct() {
        return rscPtct;
    }

    public void setRscPtct(Double rscPtct) {
        this.rscPtct = rscPtct;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Null stays null; otherwise whitespace is trimmed, matching setDeviceCode, setDeviceNum and
     * setMeterModel.
     */
    public void setOperator(String operator) {
        this.operator = operator == null ? null : operator.trim();
    }

    public Date getCdate() {
        return cdate;
    }

    /**
     * Stores the given Date reference as is. No check ties it to udate or dataTime, so any
     * ordering of the three dates is accepted.
     */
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
