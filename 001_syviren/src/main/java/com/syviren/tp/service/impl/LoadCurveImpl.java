/*
 * Loads recent voltage, current, frequency, power factor and power readings for every device in a
 * time window, turns them into IEC "created MeterReadings" XML messages and posts each message to
 * an endpoint taken from the dictionary table. start hands its arguments to process, which works
 * out the window start and calls getFieldsByDevice. That call fills the shared allRecords list and
 * returns one AmrRead per device and field. createMeterXml then pulls each pair's readings back
 * out of allRecords through selectDataByField, so it only works after getFieldsByDevice has run in
 * the same call. Results above the batch size go through batchData, which sends each batch itself.
 */
package com.syviren.tp.service.impl;

import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.AmrRead;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpObisMap;
import com.syviren.tp.dao.AmrReadFMapper;
import com.syviren.tp.dao.AmrReadIMapper;
import com.syviren.tp.dao.AmrReadKwhMapper;
import com.syviren.tp.dao.AmrReadMapper;
import com.syviren.tp.dao.AmrReadPMapper;
import com.syviren.tp.dao.AmrReadPfMapper;
import com.syviren.tp.dao.AmrReadUMapper;
import com.syviren.tp.dao.TpObisMapMapper;
import com.syviren.tp.dto.AmrReadF;
import com.syviren.tp.dto.AmrReadI;
import com.syviren.tp.dto.AmrReadP;
import com.syviren.tp.dto.AmrReadPf;
import com.syviren.tp.dto.AmrReadU;
import com.syviren.tp.dto.interval.EventMessage;
import com.syviren.tp.dto.interval.IntervalBlocks;
import com.syviren.tp.dto.interval.IntervalReadings;
import com.syviren.tp.dto.interval.MeterReading;
import com.syviren.tp.dto.interval.MeterReadings;
import com.syviren.tp.dto.interval.Payload;
import com.syviren.tp.dto.meter.EndDevice;
import com.syviren.tp.dto.meter.Header;
import com.syviren.tp.dto.meter.ReadingType;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.tp.utils.XmlUtil;
import com.syviren.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoadCurveImpl {
	private static final Logger logger = LoggerFactory.getLogger(LoadCurveImpl.class);
	/**
	 * Used both to write timestamps into allRecords and to parse them back in selectDataByField,
	 * so the two must keep one pattern; SimpleDateFormat is not thread-safe, and every use of it
	 * here runs under the synchronized start.
	 */
	private SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	//记录格式：设备号|字段|时间|值
	List<String> allRecords=new ArrayList<String>();
	@Autowired
	private TpObisMapMapper obisMapper;
	@Autowired
	AmrReadMapper amrReadMapper;
	@Autowired
	HttpUtil httpUtil;
	@Autowired
	SysDictionaryMapper dicMapper;
	
	//电压
	@Autowired
	AmrReadUMapper amrReadUMapper;
	//电流
	@Autowired
	AmrReadIMapper amrReadIMapper;
	//频率
	@Autowired
	AmrReadFMapper amrReadFMapper;
	//有功
	@Autowired
	AmrReadKwhMapper amrReadKwhMapper;
	//功率因素
	@Autowired
	AmrReadPfMapper amrReadPfMapper;
	//功率
	@Autowired
	AmrReadPMapper amrReadPMapper;
	
	
	/**
	 * Synchronized because each run clears and refills the instance-level allRecords list and
	 * shares the sd formatter; returns the last XML message built, which is already sent.
	 */
	public synchronized String start(String taskCode,String cycle,String cycleType,String params){
		
		//调用执行操作类,并获取生成的报文
		String xml = process(cycle,cycleType,params);
		
		return xml;
	}
	
	/**
	 * The endpoint URL comes from the dictionary row for table MDM_HES, code 8, field V1; if that
	 * row or value is absent the message is only prepended with the declaration and silently not
	 * sent.
	 */
	private void send(String xml){
		xml =  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
		SysDictionary dic=dicMapper.selectByTableAndCode("MDM_HES","8");
		if(dic!=null && dic.getV1()!=null) {
			logger.info("发送第三方数据 - {}",xml);
			logger.info("{}",dic.getV1());
			Object[] result=httpUtil.doBody(dic.getV1(), "getResponse", xml);
			System.out.println(result);
		}
	}
	
	
	
	
	
	private String process(String cycle, String cycleType, String params){
		String xml  = null;
		// params is "fields|batchSize|intervalMs" with fields separated by "/", e.g.
		// "03471102/03470102|100|500" gives two field codes, batches of 100 and a 500 ms pause.
		String[] param = params.split("\\|");
		String[] cmds = param[0].split("/");
		try{
			Integer size = Integer.parseInt(param[1]);
			Integer interval = Integer.parseInt(param[2]);
			
			SimpleDateFormat sdf = null;
			Date freezingDate= null;
			// cycleType 1 to 5 picks minutes, hours, days, months or years, and cycle is how many
			// of them to offset from now (negated before the call); the format pattern then
			// truncates to that unit, e.g. cycleType "2", cycle "3" at 14:25 gives 11:25 shown
			// only to the hour.
			if("1".equals(cycleType)){
				freezingDate = DateUtil.rollMinute(new Date(), Integer.parseInt(cycle) * -1);
				sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
			}

			if("2".equals(cycleType)){
				freezingDate = DateUtil.rollHour(new Date(), Integer.parseInt(cycle) * -1);
				sdf = new SimpleDateFormat("yyyyMMdd HH");
			}
			
			if("3".equals(cycleType)){
				freezingDate = DateUtil.rollByDay(new Date(), Integer.parseInt(cycle) * -1);
				sdf = new SimpleDateFormat("yyyyMMdd");
			}
			
			if("4".equals(cycleType)){
				freezingDate = DateUtil.rollByMonth(new Date(), Integer.parseInt(cycle) * -1);
				sdf = new SimpleDateFormat("yyyyMM");
			}
			
			if("5".equals(cycleType)){
				freezingDate = DateUtil.rollYear(new Date(), Integer.parseInt(cycle) * -1);
				sdf = new SimpleDateFormat("yyyy");
			}
	
			//获取时间
			String beginTime =sdf.format(freezingDate);
			//将指令拼接为带引号的列表
			StringBuilder sb = new StringBuilder();
			for(String cmd: cmds){
				sb.append("'" + cmd + "',");
			}
			// Drops the trailing comma, e.g. "'a','b'," becomes "'a','b'".
			String quotedCmds = sb.toString().substring(0, sb.length() - 1);
			
			System.out.println("指令参数" + quotedCmds);
			List<AmrRead> dataList  = this.getFieldsByDevice(param[0], beginTime);
			// Only strictly more pairs than the batch size go to batchData, which does its own
			// sending; with size 100, exactly 100 pairs still form one message sent here.
			if(dataList != null && dataList.size() >size){
				//大数据
				xml = batchData(size, interval, dataList, quotedCmds, beginTime);
			}else{
				//小数据
				xml = createMeterXml(dataList,quotedCmds,beginTime);
				send(xml);
			}
			logger.info("数据传输报文 - {}",xml);
		}catch(Exception e){
			// Every failure, including number parsing of params and date parsing, leaves the
			// method as an unchecked IllegalStateException.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		return xml;
	}
	
	/**
	 * 组织报文
	 * 如果数据量很大，需要分批发送
	 * @param dataList
	 */
	private String batchData(int limit,int interval,List<AmrRead> dataList,String quotedCmds,String beginTime)throws Exception{
		String xml = null;
		// Returns null for an empty list, and also when limit is not below the size, so callers
		// get no XML in those cases.
		if(dataList!=null&&dataList.size()>0){
			Integer size =dataList.size();
			if(limit<size){
						
				List<AmrRead> newList = new ArrayList<AmrRead>();
				// newList collects items and is flushed when it reaches limit or at the last
				// index, e.g. limit 2 and 5 pairs flush after i = 1, 3 and 4, sending batches of
				// 2, 2 and 1.
				for(int i =0;i<size;i++){
					newList.add(dataList.get(i));
					if(limit == newList.size() || i == dataList.size() -1){
						System.out.print("截取出来的数据大小：" + newList.size() + "\n");
						try {
							// The pause runs before every batch, the first included, so n batches
							// cost n times interval milliseconds.
							TimeUnit.MILLISECONDS.sleep(interval);
							xml = createMeterXml(newList,quotedCmds,beginTime);
							logger.info("{}",xml);
							send(xml);
							newList.clear();
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restores the interrupt flag before rethrowing so the caller's thread
							// still sees the interruption after process wraps the exception.
							Thread.currentThread().interrupt();
							throw e;
						}
					}
				}
			}else{
				System.out.print("数据已经不需要分批");
			}
		}
		return xml;
	}
	
	
	/**
	 * 组装数据（可能是对象，也可能是其他的结构）成功对应的报文
	 * @param list
	 * @return
	 * @throws Exception
	 */
	private String createMeterXml(List<AmrRead> list,String quotedCmds,String beginTime)throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Message and correlation IDs both come from the same instant, so they are equal, resolved
		// to the second.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date();
		
		EventMessage eventMessage = new EventMessage();
		eventMessage.setXmlns("http://iec.ch/TC57/2011/schema/message");
		eventMessage.setXmlns_xsi("http://www.w3.org/2001/XMLSchema-instance");
		
		eventMessage.setXsi_schemaLocation("http://iec.ch/TC57/2011/schema/message Message.xsd");
		Header header = new Header();
		header.setVerb("created");
		header.setNoun("MeterReadings");
		header.setTimestamp(sdf.format(now));
		header.setSource("HES");
		header.setAsyncReplyFlag("false");
		header.setAckRequired("false");
		header.setMessageID("R" + sdf2.format(now));
		header.setCorrelationID("R" + sdf2.format(now));
		header.setRevision("2.0");
		eventMessage.setHeader(header);
		
		Payload payload = new Payload();
		MeterReadings meterReadings = new MeterReadings();
		//NameSpace
		meterReadings.setXmlns_m("http://iec.ch/TC57/2011/MeterReadings#");
		payload.setMeterReadings(meterReadings);
		eventMessage.setPayload(payload);
		
		List<MeterReading> meterReadingList = new ArrayList<MeterReading>();
		// One MeterReading per device and field pair; its reading type is the field code mapped
		// through convert, and its readings are every allRecords entry for that pair.
		for(AmrRead read: list){
			MeterReading meterReading = new MeterReading();
			EndDevice endDevice =  new EndDevice();
			String deviceNum = read.getDeviceNum(); 
			endDevice.setMRID(deviceNum);
			meterReading.setEndDevice(endDevice);
			
			IntervalBlocks intervalBlocks = new IntervalBlocks();
			meterReading.setIntervalBlocks(intervalBlocks);
			String ref = convert(read.getFieldName());
			intervalBlocks.setReadingType(new ReadingType(ref));
			
			IntervalReadings reads= null;
			List<IntervalReadings> readingList = new ArrayList<IntervalReadings>();
			
			List<AmrRead> amrReadList = selectDataByField(read.getFieldName(),beginTime,deviceNum);
			AmrRead amrRead;
			// A pair with no matching records still produces a MeterReading with an empty readings
			// list.
			if(amrReadList.size()!=0) {
				for(int j=0; j<amrReadList.size(); j++) {
					amrRead=amrReadList.get(j);
					reads = processReadings( sdf, amrRead);
					readingList.add(reads);
				}
			}	
			
			intervalBlocks.setIntervalReadingsList(readingList);
			meterReadingList.add(meterReading);
			meterReadings.setMeterReadingList(meterReadingList);
		}
		return XmlUtil.toXml(EventMessage.class, eventMessage);
	}
	
	/**
	 * 组装IntervalReadings对象
	 * @param sdf
	 * @param read
	 * @return
	 */
	private IntervalReadings processReadings(SimpleDateFormat sdf,AmrRead read){
		// Timestamp is omitted when readTime is null; the value is passed through as the stored
		// string.
		IntervalReadings readings = new IntervalReadings();
		if(read.getReadTime() != null){
			readings.setTimestamp(sdf.format(read.getReadTime()));
		}
		readings.setValue(read.getRealValue());
		return readings;
	}
	
	/**
	 * 转码操作
	 * @param cmd
	 * @return
	 */
	private String convert(String cmd){
		// Looks up the OBIS code by field code as primary key and falls back to the field code
		// itself when no mapping row exists.
		TpObisMap map= obisMapper.selectByPrimaryKey(cmd);
		if(map == null){
			return cmd;
		}
		
		return map.getObis();
	}
	
	/**
	 * 获取字段的数据
	 * @param fieldNames 字段名称
	 */
	private List<AmrRead>  getFieldsByDevice(String fieldNames,String readTime) throws Exception{
		
		// Returns distinct device and field pairs and, as a side effect, rebuilds allRecords with
		// one "device|field|time|value" string per phase value of every row in the window.
		List<AmrRead> rList=new ArrayList<AmrRead>();
		// An empty field list means all thirteen supported codes.
		if(fieldNames.equals("")) {
			fieldNames="03471102/03471202/03471302/03470102/03470202/03470302" + 
					"/03474102/03474202/03474302/03473002/03472102" + 
					"/03472202/03472302";
		}
		String ss[]=fieldNames.split("/");
		String sDate=readTime;
		// The window runs from the computed start up to the current time.
		String eDate=DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String dcode="";
		// Cleared so records from a previous run cannot be matched by selectDataByField.
		allRecords.clear();
		Set<String> listed=new HashSet<String>();
		int i=0;
		List<AmrReadU> readUList=amrReadUMapper.selectByDate(sDate, eDate);
		for(AmrReadU exec:readUList) {
			// Values are joined as their string form, so a null reading is stored as the text
			// "null".
			dcode=exec.getDeviceNum()+"|"+"03471102"+"|"+sd.format(exec.getDataTime())+"|"+exec.getUaPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03471202"+"|"+sd.format(exec.getDataTime())+"|"+exec.getUbPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03471302"+"|"+sd.format(exec.getDataTime())+"|"+exec.getUcPtct();
			allRecords.add(dcode);
			
			// listed is keyed by the first phase code only and adds all three phase pairs once per
			// device, e.g. a device with 96 voltage rows yields 288 records but only 3 pairs.
			if(listed.add(exec.getDeviceNum()+"|03471102")) {
				AmrRead amrRead= new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03471102");
				rList.add(amrRead);
				amrRead= new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03471202");
				rList.add(amrRead);
				amrRead= new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03471302");
				rList.add(amrRead);
			}
            
			i++;
			
		}
		i=0;
		List<AmrReadI> readIList=amrReadIMapper.selectByDate(sDate, eDate);
		for(AmrReadI exec:readIList) {
		    dcode=exec.getDeviceNum()+"|"+"03470102"+"|"+sd.format(exec.getDataTime())+"|"+exec.getIaPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03470202"+"|"+sd.format(exec.getDataTime())+"|"+exec.getIbPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03470302"+"|"+sd.format(exec.getDataTime())+"|"+exec.getIcPtct();
			allRecords.add(dcode);
			if(listed.add(exec.getDeviceNum()+"|03470102")) {
				AmrRead amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03470102");
				rList.add(amrRead);
				amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03470202");
				rList.add(amrRead);
				amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03470302");
				rList.add(amrRead);
			}
			i++;
		}
		i=0;
		List<AmrReadF> readFList=amrReadFMapper.selectByDate(sDate, eDate);
		for(AmrReadF exec:readFList) {
			dcode=exec.getDeviceNum()+"|"+"03473002"+"|"+sd.format(exec.getDataTime())+"|"+exec.getfPtct();
			allRecords.add(dcode);
			if(listed.add(exec.getDeviceNum()+"|03473002")) {
				AmrRead amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03473002");
				rList.add(amrRead);
			}
			i++;
		}
		i=0;
		List<AmrReadPf> readPfList=amrReadPfMapper.selectByDate(sDate, eDate);
		for(AmrReadPf exec:readPfList) {
			dcode=exec.getDeviceNum()+"|"+"03472102"+"|"+sd.format(exec.getDataTime())+"|"+exec.getPfaPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03472202"+"|"+sd.format(exec.getDataTime())+"|"+exec.getPfbPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03472302"+"|"+sd.format(exec.getDataTime())+"|"+exec.getPfcPtct();
			allRecords.add(dcode);
			if(listed.add(exec.getDeviceNum()+"|03472102")) {
				AmrRead amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03472102");
				rList.add(amrRead);
				amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03472202");
				rList.add(amrRead);
				amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03472302");
				rList.add(amrRead);
			}
			i++;
		}
		i=0;
		List<AmrReadP> readPlist=amrReadPMapper.selectByDate(sDate, eDate);
		for(AmrReadP exec:readPlist) {
			dcode=exec.getDeviceNum()+"|"+"03474102"+"|"+sd.format(exec.getDataTime())+"|"+exec.getPaaPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03474202"+"|"+sd.format(exec.getDataTime())+"|"+exec.getPabPtct();
			allRecords.add(dcode);
			dcode=exec.getDeviceNum()+"|"+"03474302"+"|"+sd.format(exec.getDataTime())+"|"+exec.getPacPtct();
			allRecords.add(dcode);
			if(listed.add(exec.getDeviceNum()+"|03474102")) {
				AmrRead amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03474102");
				rList.add(amrRead);
				amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03474202");
				rList.add(amrRead);
				amrRead=new AmrRead();
				amrRead.setDeviceNum(exec.getDeviceNum());
				amrRead.setFieldName("03474302");
				rList.add(amrRead);
			}
			i++;
		}
		
		// Keeps only pairs whose field was requested, e.g. "03471102" alone leaves just phase A
		// voltage per device; allRecords still holds every field, but only kept pairs are looked
		// up later.
		rList.removeIf(r -> !Arrays.asList(ss).contains(r.getFieldName()));
		return rList;
	}
	
	/**
	 * 查询匹配的数据
	 * */
	private List<AmrRead> selectDataByField(String fieldName,String readTime,String deviceNum) throws Exception{
		List<AmrRead> rList = new ArrayList<AmrRead>();
		// The "|" appended after the field in the prefix test means the whole device number and
		// field code must match, not just a leading part of them.
		String dcode=deviceNum+"|"+fieldName;
		for(int i=0;i<allRecords.size();i++) {
			// Linear scan over all records for each pair, so message building grows with pairs
			// times records.
			if(allRecords.get(i).startsWith(dcode + "|")) {
				// Parts are device, field, time and value; the time is parsed with the same sd
				// pattern that wrote it.
				String[] value=allRecords.get(i).split("\\|");
				AmrRead amrRead=new AmrRead();
				amrRead.setDeviceNum(deviceNum);
				amrRead.setFieldName(fieldName);
				amrRead.setReadTime(sd.parse(value[2]));
				amrRead.setRealValue(value[3]);
				rList.add(amrRead);
			}
		}
		
		return rList;
	}
	
}
