/*
 * Queries recent meter events of selected kinds and renders them as an IEC-style EndDeviceEvents
 * XML message. It posts that message to an address read from the system dictionary. process works
 * out the look-back start time, queries AmrEventMapper, and either sends one message or passes the
 * list to batchData, which sends it in fixed-size chunks with a pause before each. createEventXml
 * builds every message, and convert maps internal event type ids to CIM codes. Only the XML of the
 * last message built is returned.
 */
package com.syviren.tp.service.impl;

import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.AmrEvent;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpEventCode;
import com.syviren.tp.dao.AmrEventMapper;
import com.syviren.tp.dao.TpEventCodeMapper;
import com.syviren.tp.dto.event.EndDevice;
import com.syviren.tp.dto.event.EndDeviceEvent;
import com.syviren.tp.dto.event.EndDeviceEventType;
import com.syviren.tp.dto.event.EndDeviceEvents;
import com.syviren.tp.dto.event.EventMessage;
import com.syviren.tp.dto.event.Payload;
import com.syviren.tp.dto.meter.Header;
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
public class ExceptionEventImpl {

    private static final Logger logger = LoggerFactory.getLogger(ExceptionEventImpl.class);

    @Autowired
    private AmrEventMapper eventMapper;
    @Autowired
    private TpEventCodeMapper eventCodeMapper;
    @Autowired
    HttpUtil httpUtil;

    @Autowired
    SysDictionaryMapper dicMapper;

    public String start(String taskCode, String cycle, String cycleType,String params) {
        String xml = process(cycle,cycleType,params);
        return xml;
    }
    private void send(String xml){
        // The declaration is prepended only here, so the XML that is returned and logged lacks it.
        xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
        SysDictionary dic = dicMapper.selectByTableAndCode("MDM_HES","8");

        // When the dictionary entry or its V1 value is missing, the message is dropped without
        // error; otherwise V1 is the target and "getResponse" the operation passed to doBody.
        if(dic != null && dic.getV1() != null){
            logger.info("发送第三方数据 - {}", xml );
            logger.info("{}", dic.getV1());
            Object[] result = httpUtil.doBody(dic.getV1(),"getResponse",xml);
            System.out.println(result);
        }
    }
    private String process(String cycle,String cycleType,String params) {
        String xml = null;
        // params needs three '|'-separated parts: '/'-separated command codes, the batch size and
        // the pause in milliseconds. For example, "A/B|100|500" gives cmds [A, B], size 100 and
        // interval 500; fewer parts or non-numeric values throw here, before the try.
        String param[] = params.split("\\|");
        String cmds[] = param[0].split("/");
        Integer size = Integer.parseInt(param[1]);
        Integer interval = Integer.parseInt(param[2]);

        try {
            SimpleDateFormat sdf = null;
            Date freezingDate = null;
            // 分钟
            if("1".equals(cycleType) ){
                freezingDate = DateUtil.rollMinute(new Date(),Integer.parseInt(cycle)*-1);
                sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            }
            // 小时
            if("2".equals(cycleType) ){
                freezingDate = DateUtil.rollHour(new Date(),Integer.parseInt(cycle)*-1);
                sdf = new SimpleDateFormat("yyyyMMdd HH");
            }
            // 天
            if("3".equals(cycleType) ){
                freezingDate = DateUtil.rollByDay(new Date(),Integer.parseInt(cycle)*-1);
                sdf = new SimpleDateFormat("yyyyMMdd");
            }
            // 月
            if("4".equals(cycleType) ){
                freezingDate = DateUtil.rollByMonth(new Date(),Integer.parseInt(cycle)*-1);
                sdf = new SimpleDateFormat("yyyyMM");
            }
            // 年
            if("5".equals(cycleType) ){
                freezingDate = DateUtil.rollYear(new Date(),Integer.parseInt(cycle)*-1);
                sdf = new SimpleDateFormat("yyyy");
            }

            // Any other cycleType leaves sdf null, so this throws and surfaces as
            // IllegalStateException.
            String beginTime = sdf.format(freezingDate);
            StringBuilder sb = new StringBuilder();
            for (String cmd : cmds) {
                sb.append("'" + cmd + "',");
            }
            // Drops the trailing comma, so cmds [A, B] yields 'A','B', passed to the mapper as one
            // string.
            String quotedCmds = sb.toString().substring(0,sb.length()-1);
            System.out.println("指令参数" + quotedCmds);

            List<AmrEvent> eventList = eventMapper.selectByFreezingDate(quotedCmds,beginTime);
            // Only lists larger than size are batched; a list of size events or fewer goes out as
            // one message with no pause.
            if(eventList != null && eventList.size() > size){
                xml = batchData(size,interval,eventList,cmds);
            }else{
                xml = createEventXml(eventList,cmds);
                send(xml);
            }
            logger.info("数据传输报文 - {}", xml);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return xml;
    }

    /**
     * 分批处理
     * @param limit 批次数量
     * @param interval 时间间隔
     * @param dataList 数据列表
     */
    private String batchData(int limit, int interval, List<AmrEvent> dataList,String[] cmds) {
        // Adds events to a chunk until it reaches limit or the last element is added, then waits
        // interval milliseconds, builds and sends the chunk, and clears it. For example, 250
        // events with limit 100 go out as 100, 100 and 50 after three pauses.
        String xml = null;
        if(dataList != null && dataList.size()>0) {
            Integer size = dataList.size();
            if(limit < size){
                List<AmrEvent> newList = new ArrayList<AmrEvent>();
                // 遍历原始数据
                for (int i=0; i < size; i++){
                    newList.add(dataList.get(i));
                    if(limit == newList.size() || i == dataList.size()-1) {
                        System.out.print("截取出来的数据大小：" + newList.size() + "\n");
                        // 执行数据上报
                        try {
                            // 按指定间隔（毫秒）等待后再发送
                            TimeUnit.MILLISECONDS.sleep(interval);
                            xml = createEventXml(newList,cmds);
                            logger.info("{}", xml);
                            send(xml);
                            newList.clear();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // The interrupt flag is restored before rethrowing, and chunks already
                            // sent stay sent.
                            Thread.currentThread().interrupt();
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }else{
                System.out.print("数据已经不需要分批");
            }
        }
        // Holds the XML of the last chunk sent, or null when nothing was sent.
        return xml;
    }

    /**
     * 组装事件数据上报报文
     */
    private String createEventXml(List<AmrEvent> list,String[] cmds){

        // 日期转换
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        // One timestamp serves the header time and both IDs, so messageID and correlationID are
        // identical: "R" plus now as yyyyMMddHHmmss.
        Date now = new Date();

        EventMessage eventMessage = new EventMessage();
        eventMessage.setXmlns("http://iec.ch/TC57/2011/schema/message");
        eventMessage.setXmlns_xsi("http://www.w3.org/2001/XMLSchema-instance");
        eventMessage.setXsi_schemaLocation("http://iec.ch/TC57/2011/schema/message Message.xsd");

        // 报文头
        Header header = new Header();
        header.setVerb("created");
        header.setNoun("EndDeviceEvents");
        header.setTimestamp(sdf.format(now));
        header.setSource("HES");
        header.setAsyncReplyFlag("false");
        header.setAckRequired("false");
        header.setMessageID("R" + sdf2.format(now));
        header.setCorrelationID("R" + sdf2.format(now));
        header.setRevision("2.0");
        eventMessage.setHeader(header);

        Payload payload = new Payload();
        EndDeviceEvents endDeviceEvents = new EndDeviceEvents();
        endDeviceEvents.setXmlns_m("http://iec.ch/TC57/2011/EndDeviceEvents#");
        payload.setEndDeviceEvents(endDeviceEvents);
        eventMessage.setPayload(payload);

        List<EndDeviceEvent> endDeviceEventList = new ArrayList<EndDeviceEvent>();
        // Each event becomes one EndDeviceEvent, with the device address as mRID, the event time
        // as yyyy-MM-dd HH:mm:ss and a type ref from convert, costing one code-table lookup per
        // event.
        for(AmrEvent his : list){
            EndDeviceEvent endDeviceEvent = new EndDeviceEvent();
            EndDevice endDevice = new EndDevice();
            endDevice.setMRID(his.getDeviceaddr());
            endDeviceEvent.setEndDevice(endDevice);
            endDeviceEvent.setCreatedDateTime(sdf.format(his.getEventtime()));
            EndDeviceEventType endDeviceEventType = new EndDeviceEventType();
            endDeviceEventType.setRef(convert(his.getEventtype()));
            endDeviceEvent.setEndDeviceEventType(endDeviceEventType);
            endDeviceEventList.add(endDeviceEvent);
        }
        endDeviceEvents.setEndDeviceEventList(endDeviceEventList);

        return XmlUtil.toXml(EventMessage.class, eventMessage);
    }
    /**
     * Falls back to the id as text when no code-table row exists, so id 37 without a row yields
     * "37"; otherwise the row's CIM code is used as stored.
     */
    private String convert(Integer id){
        TpEventCode eventCode = eventCodeMapper.selectByPrimaryKey(id);
        if(eventCode == null){
            return Integer.toString(id);
        }else {
            return eventCode.getCimCode();
        }
    }

}
