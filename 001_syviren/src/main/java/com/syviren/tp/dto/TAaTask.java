/*
 * A plain bean holding a plan's cycle and cycle type.
 */
package com.syviren.tp.dto;

//采集计划表T_Aa_Task
public class TAaTask {
	/**
	 * The Short wrapper lets the cycle stay null until it is set.
	 */
	private Short cycle;
	private String cycleType;
	
	public Short getcycle() {
		return cycle;
	}
	public void setcycle(Short cycle) {
		this.cycle = cycle;
	}
	
	public String getcycleType() {
		return cycleType;
	}
	public void setcycleType(String cycleType) {
		this.cycleType = cycleType;
	}
}
