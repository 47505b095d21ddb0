/*
 * Builds IEC-style MeterReadings XML messages from month-freezing records and posts them to an
 * HTTP endpoint that is looked up in a dictionary table. start hands off to process, which parses
 * the parameters, rolls the current time back to choose a yyyyMM period, and loads that period's
 * records. It then either sends one message or splits the records into timed batches through
 * batchData. createMeterXml builds each message, using processReadings for each record and
 * command, and convert maps each command to an OBIS code.
 */
package com.syviren.tp.service.impl;

import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpObisMap;
import com.syviren.tp.dao.AmrMonthFreezingHistoryMapper;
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

/*冻结数据*/
@Service
public class MonthFreezingImpl {

    private static final Logger logger = LoggerFactory.getLogger(MonthFreezingImpl.class);

    @Autowired
    private AmrMonthFreezingHistoryMapper monthMapper;

    @Autowired
    private TpObisMapMapper obisMapper;

    @Autowired
    HttpUtil httpUtil;

    @Autowired
    SysDictionaryMapper dicMapper;

    /**
     * Returns the XML that process produced; when the records were split into batches, this is the
     * message for the last batch only.
     */
    public String start(String taskCode, String cycle, String cycleType, String params) {
        String xml = process(cycle, cycleType, params);
        return xml;
    }

    /**
     * The endpoint URL is V1 of the dictionary entry for table "MDM_HES", code "8". If that entry
     * or its V1 is null, nothing is sent and no error is raised. The XML declaration is prepended
     * before the string is passed to doBody with the method name "getResponse".
     */
    private void send(String xml) {
        xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
        SysDictionary dic = dicMapper.selectByTableAndCode("MDM_HES", "8");
        if (dic != null && dic.getV1() != null) {
            logger.info("发送第三方数据 - {}", xml);
            logger.info("{}", dic.getV1());
            Object[] result = httpUtil.doBody(dic.getV1(), "getResponse", xml);
            System.out.println(result);
        }
    }

    private String process(String cycle, String cycleType, String params) {
        String xml = null;
        // The params string has three pipe-separated fields: slash-separated commands, batch size
        // and pause in milliseconds. For example, "03000102/03001102|500|1000" gives two commands,
        // batches of 500 and a 1000 ms pause. A missing or non-numeric field throws here, outside
        // the try, so it is not wrapped.
        String param[] = params.split("\\|");
        String[] cmds = param[0].split("/");
        Integer size = Integer.parseInt(param[1]);
        Integer interval = Integer.parseInt(param[2]);
        try {
            Date freezingDate = null;

            // cycleType "1" to "5" rolls back cycle minutes, hours, days, months or years. For
            // example, type "4" with cycle "1" selects the previous month. Any other type leaves
            // freezingDate null, so the format call below throws and the error is wrapped.
            if ("1".equals(cycleType)) {
                freezingDate = DateUtil.rollMinute(new Date(), Integer.parseInt(cycle) * -1);
            }
            if ("2".equals(cycleType)) {
                freezingDate = DateUtil.rollHour(new Date(), Integer.parseInt(cycle) * -1);
            }
            if ("3".equals(cycleType)) {
                freezingDate = DateUtil.rollByDay(new Date(), Integer.parseInt(cycle) * -1);
            }
            if ("4".equals(cycleType)) {
                freezingDate = DateUtil.rollByMonth(new Date(), Integer.parseInt(cycle) * -1);
            }
            if ("5".equals(cycleType)) {
                freezingDate = DateUtil.rollYear(new Date(), Integer.parseInt(cycle) * -1);
            }

            // Only year and month are kept, so a roll of a few minutes or hours still selects the
            // whole current month.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            String period = sdf.format(freezingDate);

            List<AmrMonthFreezing> monthFreezingList = monthMapper.selectByPeriod(period);
            // Lists larger than size go to batchData. Otherwise one message is sent, even for an
            // empty list. A null list fails inside createMeterXml and is wrapped below.
            if (monthFreezingList != null && monthFreezingList.size() > size) {
                xml = batchData(size, interval, monthFreezingList, cmds);
            } else {
                xml = createMeterXml(monthFreezingList, cmds);
                send(xml);
            }
            logger.info("数据传输报文 - {}", xml);
            return xml;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    private String batchData(int limit, int interval, List<AmrMonthFreezing> dataList, String[] cmds) {
        String xml = null;
        if (dataList != null && dataList.size() > 0) {
            Integer size = dataList.size();
            // 分批发送，每批最多 limit 条
            if (limit < size) {
                List<AmrMonthFreezing> newList = new ArrayList<AmrMonthFreezing>();
                int i = 0;
                // Records collect until there are limit of them or the last record is reached. For
                // example, 1200 records with limit 500 give batches of 500, 500 and 200, and each
                // send waits interval ms first. The logged i + 1 is the position of the batch's
                // last record (500, 1000, 1200), not the batch number.
                for (i = 0; i < size; i++) {
                    newList.add(dataList.get(i));
                    if (limit == newList.size() || i == (dataList.size() - 1)) { // 达到发送条件
                        System.out.print("截取出来的数据大小：" + newList.size() + "\n");
                        try {
                            TimeUnit.MILLISECONDS.sleep(interval);
                            xml = createMeterXml(newList, cmds);
                            logger.info("第{}次 - {}", i + 1, xml);
                            send(xml);
                            // Clearing is possible here because createMeterXml has already turned
                            // the batch into an XML string.
                            newList.clear();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            throw new IllegalStateException(e);
                        }
                    }
                }
            } else {
                // Reached only when limit is at least the list size; process never calls it that
                // way. In this case xml stays null.
                System.out.print("数据已经不需要分批");
            }
        }
        return xml;
    }

    private String createMeterXml(List<AmrMonthFreezing> list, String[] cmds) {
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
        // MessageID and CorrelationID share one timestamp with second precision, so two messages
        // built within the same second carry the same ID.
        header.setMessageID("R" + sdf2.format(now));
        header.setCorrelationID("R" + sdf2.format(now));
        header.setRevision("2.0");
        eventMessage.setHeader(header);

        Payload payload = new Payload();
        MeterReadings meterReadings = new MeterReadings();
        meterReadings.setXmlns_m("http://iec.ch/TC57/2011/MeterReadings#");
        payload.setMeterReadings(meterReadings);
        eventMessage.setPayload(payload);

        List<MeterReading> meterReadingList = new ArrayList<MeterReading>();
        // Each record becomes one MeterReading, with the device number as the end device mRID.
        for (AmrMonthFreezing his : list) {
            MeterReading meterReading = new MeterReading();
            EndDevice endDevice = new EndDevice();
            endDevice.setMRID(his.getDeviceNum());
            meterReading.setEndDevice(endDevice);
            Readings reads = null;
            List<Readings> readingList = new ArrayList<Readings>();
            // Commands are matched by substring against five known codes, and any other command is
            // skipped. Readings follow the order of cmds, and a repeated command adds a repeated
            // reading.
            for (String cmd : cmds) {
                if (cmd.indexOf("03000102") != -1) {
                    reads = processReadings("03000102", sdf, his);
                } else if (cmd.indexOf("03001102") != -1) {
                    reads = processReadings("03001102", sdf, his);
                } else if (cmd.indexOf("03002102") != -1) {
                    reads = processReadings("03002102", sdf, his);
                } else if (cmd.indexOf("03003102") != -1) {
                    reads = processReadings("03003102", sdf, his);
                } else if (cmd.indexOf("03004102") != -1) {
                    reads = processReadings("03004102", sdf, his);
                } else {
                    continue;
                }
                readingList.add(reads);
            }
            meterReading.setReadings(readingList);
            meterReadingList.add(meterReading);
            // The same list object is set on each pass. With an empty input it is never attached.
            meterReadings.setMeterReading(meterReadingList);
        }
        return XmlUtil.toXml(EventMessage.class, eventMessage);
    }

    /**
     * The timestamp comes from readTime. The value is the total or tariff T1 to T4 freezing value
     * chosen by cmd. Either field stays unset when its source is null.
     */
    private Readings processReadings(String cmd, SimpleDateFormat sdf, AmrMonthFreezing his) {
        Readings readings = new Readings();
        if (his.getReadTime() != null) {
            readings.setTimestamp(sdf.format(his.getReadTime()));
        }
        if ("03000102".equals(cmd) && his.getPtctValueFreezing() != null) {
            readings.setValue(his.getPtctValueFreezing().toString());
        } else if ("03001102".equals(cmd) && his.getPtctValueFreezingT1() != null) {
            readings.setValue(his.getPtctValueFreezingT1().toString());
        } else if ("03002102".equals(cmd) && his.getPtctValueFreezingT2() != null) {
            readings.setValue(his.getPtctValueFreezingT2().toString());
        } else if ("03003102".equals(cmd) && his.getPtctValueFreezingT3() != null) {
            readings.setValue(his.getPtctValueFreezingT3().toString());
        } else if ("03004102".equals(cmd) && his.getPtctValueFreezingT4() != null) {
            readings.setValue(his.getPtctValueFreezingT4().toString());
        }
        // 读数类型：映射后的 OBIS 码，找不到映射时用原命令
        String ref = convert(cmd);
        readings.setReadingType(new ReadingType(ref));
        return readings;
    }

    /**
     * Runs one primary-key lookup on each call, which means once per record per matched command.
     */
    private String convert(String cmd) {
        TpObisMap map = obisMapper.selectByPrimaryKey(cmd);
        if (map == null) {
            return cmd;
        }
        return map.getObis();
    }
}
