package com.syviren.tp.service;

/**
 * Query operations that return their result as a String. obis, meterExists, meterStatus,
 * meterOnline, readDataSIM and statusTasks declare no checked exception, unlike the others.
 */
public interface DeaSearch {

	/**
	 * 整月冻结
	 */
	public String monthlyBilling(String meterNumber, String month, String branchName, String meterModel) throws Exception;
	
	/**
	 * 负荷曲线
	 */
	public String profileCargaN(String meterNumber, String profile, String startDate, String finishDate) throws Exception;
	
	/**
	 * 最新数据
	 */
	public String lastRead(String meterNumber, String branchName, String meterModel) throws Exception;
	
	/**
	 * 获取amr_fields表中的obis数据
	 */
	public String obis() ;
	
	/**
	 * 查询表号是否已存在
	 */
	public String meterExists(String meterNo);
	
	/**
	 * 设置电表状态，并查询这些电表的状态
	 * @param meterNumber 表号列表（逗号分隔）
	 * @param status 状态 0|1|2
	 */
	public String meterStatus(String meterNumber, String status);
		
	/** 
	  *  查询电表的连接状态
	  * @param meterNumber 表号
	  */
	public String meterOnline(String meterNumber);
	
	/**
	 * 按户号查找电表信息
	 * @param customer 户号
	 */
	public String meters(String customer) throws Exception;
	
	/**
	 * 获取电表的SIM信息（IMEI、ICCID）
	 * @param meterNumber 表号列表（逗号分隔）
	 */
	public String readDataSIM(String meterNumber);
	
	/**
	 * 获取任务状态
	 * @param meterNumber 表号列表（逗号分隔）
	 * @param periodFrom 开始日期
	 * @param periodTo 结束日期
	 */
	public String statusTasks(String meterNumber, String periodFrom, String periodTo);
	
}
