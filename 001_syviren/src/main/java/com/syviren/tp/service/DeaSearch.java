package com.syviren.tp.service;

public interface DeaSearch {

	/**
	 * 整月冻结
	 */
	public String monthlyBilling(String beginTime, String endTime, String params, String meterParam) throws Exception;
	
	/**
	 * 样本到 cargaN
	 */
	public String profileCargaN(String beginTime, String endTime, String params, String meterParam) throws Exception;
	
	/**
	 * 最新数据
	 */
	public String lastRead(String beginTime, String  params, String meterParam) throws Exception;
	
	/**
	 * 获取tp_obis_map表中的数据
	 */
	public String obis() ;
	
	/**
	 * 查询表号是否已存在
	 */
	public String meterExists(String meterNo);
	
	/**
	 * 电表状态信息查询，可按照 表号列表和组织 单位查询
	 * @param param （表号，组织信息）包含数量
	 * @param count 多少条
	 */
	public String meterStatus(String param, String count);
		
	/** 
	  *  查询电表的连接状态
	  * @param param 表号列表
	  */
	public String meterOnline(String param);
	
	/**
	 * 按标识符查找电表信息
	 * @param param 查询时间段
	 */
	public String meters(String param) throws Exception;
	
	/**
	 * 获取任务信息
	 * @param meterNo 表号
	 */
	public String readDataSIM(String meterNo);
	
	/**
	 * 获取任务状态
	 * @param param 任务ID
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 */
	public String statusTasks(String param, String beginDate, String endDate);
	
}
