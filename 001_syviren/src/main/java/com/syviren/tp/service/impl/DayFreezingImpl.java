/*
 * Builds an IEC TC57 MeterReadings event message from day-freezing history rows and posts it to
 * the endpoint configured in the dictionary. start hands off to process, which parses the
 * pipe-separated params, computes the freezing period from cycle and cycleType, and loads that
 * period's rows. Up to the batch size, createMeterXml builds one message and send posts it. Beyond
 * that size, batchData splits the rows into fixed-size groups with a pause before each send. Each
 * reading's type comes from convert, which makes one mapper query per reading.
 */
package com.syviren.tp.service.impl;

import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.AmrDayFreezing;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpObisMap;
import com.syviren.tp.dao.AmrDayFreezingHistoryMapper;
import com.syviren.tp.dao.TpObisMapMapper;
import com.syviren.tp.dto.meter.EndDevice;
import com.syviren.tp.dto.meter.EventMessage;
import com.syviren.tp.dto.meter.Header;
import com.syviren.tp.dto.meter.MeterReading;
import com.syviren.tp.dto.meter.MeterReadings;
import com.syviren.tp.dto.meter.Payload;
import com.syviren.tp.dto.meter.ReadingType;
import com.syviren.tp.dto.meter.Readings;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.tp.utils.XmlUtil;
import com.syviren.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DayFreezingImpl {

	private static final Logger logger = LoggerFactory.getLogger(DayFreezingImpl.class);
	
	@Autowired
	private AmrDayFreezingHistoryMapper dayMapper;
	@Autowired
	private TpObisMapMapper obisMapper;
	@Autowired 
	HttpUtil httpUtil;
	@Autowired
	SysDictionaryMapper dicMapper;	
	
	/**
	 * Returns the XML of the single message, or of the last batch when the rows were split.
	 */
	public String start(String taskCode, String cycle, String cycleType, String params) {
		
		String xml = process(cycle, cycleType, params);
		return xml;
	}
	
	/**发送
	 * @param xml
	 */
	private void send(String xml) {
		
		// The declaration is prepended only for sending, so the XML that process returns and logs
		// lacks it.
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+xml;
		
		// The target URL is the V1 of dictionary entry MDM_HES/8; if that entry or its V1 is
		// absent, the message is not sent and no error is raised.
		SysDictionary dic = dicMapper.selectByTableAndCode("MDM_HES", "8");
		if(dic != null && dic.getV1()!=null) {
			logger.info("发送第三方数据 - {}", xml);
			logger.info("{}",dic.getV1());
			Object[] result = httpUtil.doBody(dic.getV1(),"getResponse",xml);
			System.out.println(result);				
		}
	}	
	
	/**
	 * 处理
	 * @param cycle 周期
	 * @param cycleType 周期类型
	 * @param params 数据
	 * @return
	 */
	private String process(String cycle, String cycleType, String params) {
		
		String xml = "";
		
		// Params layout is codes|batchSize|intervalMs, e.g. "03000002/03001002|50|1000" gives two
		// codes, batches of 50 rows and a 1000 ms pause. Too few parts or non-numeric counts throw
		// here, before the try block, so they are not wrapped.
		String[] param = params.split("\\|");//cmd/field01,field02/obisId|每次传输多少|间隔时间ms
		String[] cmds = param[0].split("/");
		Integer size = Integer.parseInt(param[1]);
		Integer interval = Integer.parseInt(param[2]);
		
		try {
			
			// cycleType picks the DateUtil roll method (1 minute, 2 hour, 3 day, 4 month, 5 year),
			// and cycle is negated to step back from now; e.g. type 3 with cycle 1 targets the
			// previous day.
			Date freezingDate = null;
			if("1".equals(cycleType)) {
				freezingDate = DateUtil.rollMinute(new Date(), Integer.parseInt(cycle)*-1);
			}
			if("2".equals(cycleType)) {
				freezingDate = DateUtil.rollHour(new Date(), Integer.parseInt(cycle)*-1);
			}
			if("3".equals(cycleType)) {
				freezingDate = DateUtil.rollByDay(new Date(), Integer.parseInt(cycle)*-1);
			}
			if("4".equals(cycleType)) {
				freezingDate = DateUtil.rollByMonth(new Date(), Integer.parseInt(cycle)*-1);
			}
			if("5".equals(cycleType)) {
				freezingDate = DateUtil.rollYear(new Date(), Integer.parseInt(cycle)*-1);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String period = sdf.format(freezingDate);	
			
			// Only the yyyyMMdd day part reaches the query, so minute or hour cycles still fetch
			// the rows of a whole day.
			List<AmrDayFreezing> dayFreezingList = dayMapper.selectByPeriod(period);
			// Only strictly more rows than the batch size trigger batching; exactly the batch size
			// or fewer go out as one message, and an empty list still sends a message with no
			// meter readings.
			if(dayFreezingList != null && dayFreezingList.size() > size){
				// 按表计数量分批数
				xml = batchData(size, interval, dayFreezingList, cmds);
			} else {
				// 一次传送
				xml = createMeterXml(dayFreezingList, cmds);
				send(xml);
			}
			
			logger.info("数据传输报文 - {}", xml);	
			
			return xml;
			} catch (Exception e) {
				// Any failure inside the try, including one from send, is printed and rethrown as
				// IllegalStateException.
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
	}
	
	/**按表个数发送
	 * @param limit 每次多少
	 * @param interval 毫秒
	 * @param dataList
	 * @param cmds
	 */
	private String batchData(int limit, int interval, List<AmrDayFreezing> dataList, String[] cmds) {
		// Stays null unless a group is built; after the loop it holds only the last group's XML.
		String xml = null;
		if (dataList != null && dataList.size()>0) {
			Integer size = dataList.size();
			 
	      if( limit < size ){
	    	  List<AmrDayFreezing> newList = new ArrayList<AmrDayFreezing>();
	    	  // Walks the rows in order and flushes when the group reaches limit or at the last
	    	  // row; e.g. 120 rows with limit 50 send groups of 50, 50 and 20.
	    	  for (int i = 0; i < size; i++ ) {
	    		  newList.add( dataList.get( i ) );
	    		  if( limit == newList.size() || i == dataList.size()-1 ){
	    			  System.out.print( "截取出来的数据大小：" + newList.size() + "\n" );
						try {
							// The pause runs before every send, including the first, so n groups
							// wait n times the interval.
							TimeUnit.MILLISECONDS.sleep(interval);
							xml = createMeterXml(newList, cmds);
							// The logged count is i+1, the number of rows consumed so far (50,
							// 100, 120 in the example above), not a batch number.
							logger.info("第{}次 - {}",(i+1),xml);
							send(xml);
							// The XML has already been serialized to a string, so the list can be
							// cleared and reused for the next group.
							newList.clear();
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restores the interrupt flag before aborting, so callers can still
							// see the interruption; the remaining groups are not sent.
							Thread.currentThread().interrupt();
							throw new IllegalStateException(e);
						}
	    		  }
	    	  }
	      }else{
	    	  System.out.print ("数据已经不需要分批" );
	      }
		}
		return xml;
	}
	
	/**生成反馈信息
	 * @param list
	 * @param cmds
	 * @return
	 */
	private String createMeterXml(List<AmrDayFreezing> list, String[] cmds) {
		
		// sdf formats the header and reading timestamps; sdf2 gives the compact form used in the
		// message IDs.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
		// MessageID and CorrelationID share one value: R followed by the current time, down to the
		// second.
		header.setMessageID("R"+sdf2.format(now));
		header.setCorrelationID("R"+sdf2.format(now));
		header.setRevision("2.0");
		
		eventMessage.setHeader(header);
		
		Payload payload = new Payload();
		MeterReadings meterReadings = new MeterReadings();
		meterReadings.setXmlns_m("http://iec.ch/TC57/2011/MeterReadings#");
		
		payload.setMeterReadings(meterReadings);
		
		eventMessage.setPayload(payload);
		
		// 每个电表
		List<MeterReading> meterReadingList = new ArrayList<MeterReading>();
		// Each row becomes one MeterReading, identified by its device number as mRID.
		for(AmrDayFreezing his : list) {
			
			MeterReading meterReading = new MeterReading();
			
			EndDevice endDevice = new EndDevice();
			endDevice.setMRID(his.getDeviceNum());
			meterReading.setEndDevice(endDevice);
			
			Readings reads = null;
			List<Readings> readingList = new ArrayList<Readings>();
			
			// Each code segment is matched by substring against the nine known codes in fixed
			// order, and the first hit decides. A segment holding several codes therefore yields
			// one reading, and a segment holding none is skipped.
			for (String cmd : cmds) {
				
				if (cmd.indexOf("03000002") != -1 ) {
					reads = processReadings("03000002", sdf, his);
					
				} else if (cmd.indexOf("03001002")!=-1) {
					reads = processReadings("03001002", sdf, his);
					
				} else if (cmd.indexOf("03002002")!=-1) {
					reads = processReadings("03002002", sdf, his);
					
				} else if (cmd.indexOf("03003002")!=-1) {
					reads = processReadings("03003002", sdf, his);
					
				} else if (cmd.indexOf("03004002")!=-1) {
					reads = processReadings("03004002", sdf, his);
					
				} else if (cmd.indexOf("03005002")!=-1) {
					reads = processReadings("03005002", sdf, his);
					
				} else if (cmd.indexOf("03006002")!=-1) {
					reads = processReadings("03006002", sdf, his);
					
				} else if (cmd.indexOf("03007002")!=-1) {
					reads = processReadings("03007002", sdf, his);
					
				} else if (cmd.indexOf("03008002")!=-1) {
					reads = processReadings("03008002", sdf, his);
					
				} else {
					continue;
				}
				readingList.add(reads);
			}
			
			meterReading.setReadings(readingList);
			
			meterReadingList.add(meterReading);
			
			// The same list object is set on every pass; with an empty input it is never set.
			meterReadings.setMeterReading(meterReadingList);
			
		}
		
		return XmlUtil.toXml(EventMessage.class, eventMessage);
	}
	
	/**日冻结数据组装
	 * @param cmd
	 * @param sdf
	 * @param his
	 * @return
	 */
	private Readings processReadings(String cmd, SimpleDateFormat sdf, AmrDayFreezing his) {
		
		Readings readings = new Readings();
		// A null read time or a null matching field leaves that part unset, but the reading is
		// still returned with its type.
		if (his.getReadTime() != null) {
			readings.setTimestamp(sdf.format(his.getReadTime()));
		}
		// 03000002 reads the field without a tariff suffix; 03001002 to 03008002 read the fields
		// T1 to T8 in turn.
		if ("03000002".equals(cmd) && his.getPtctValueFreezing() != null) {
			readings.setValue(his.getPtctValueFreezing().toString());
		
		} else if ("03001002".equals(cmd) && his.getPtctValueFreezingT1() != null) {
			readings.setValue(his.getPtctValueFreezingT1().toString());
		
		} else if ("03002002".equals(cmd) && his.getPtctValueFreezingT2() != null) {
			readings.setValue(his.getPtctValueFreezingT2().toString());
		
		} else if ("03003002".equals(cmd) && his.getPtctValueFreezingT3() != null) {
			readings.setValue(his.getPtctValueFreezingT3().toString());
		
		} else if ("03004002".equals(cmd) && his.getPtctValueFreezingT4() != null) {
			readings.setValue(his.getPtctValueFreezingT4().toString());
		
		} else if ("03005002".equals(cmd) && his.getPtctValueFreezingT5() != null) {
			readings.setValue(his.getPtctValueFreezingT5().toString());
		
		} else if ("03006002".equals(cmd) && his.getPtctValueFreezingT6() != null) {
			readings.setValue(his.getPtctValueFreezingT6().toString());
		
		} else if ("03007002".equals(cmd) && his.getPtctValueFreezingT7() != null) {
			readings.setValue(his.getPtctValueFreezingT7().toString());
		
		} else if ("03008002".equals(cmd) && his.getPtctValueFreezingT8() != null) {
			readings.setValue(his.getPtctValueFreezingT8().toString());
		
		} 
		
		String ref = convert(cmd);
		readings.setReadingType(new ReadingType(ref));
		
		return readings;		
	}
	
	/**obis转换
	 * @param cmd
	 * @return
	 */
	private String convert(String cmd) {
		// Looks up the code as primary key on each call; with no mapping, the raw code itself
		// becomes the reading type.
		TpObisMap map = obisMapper.selectByPrimaryKey(cmd);
		if(map == null) {
			return cmd;
		} else {
			return map.getObis();
		}
	}	
}
