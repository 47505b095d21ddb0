/*
 * Turns a meter-reading result into an XML ResponseMessage and posts it to the reply address
 * stored on the TpInterface record. executeStep writes the XML prolog and root element, then calls
 * getHeader, then adds either a success Reply followed by a point or profile Payload, or a failure
 * Reply built from the error dictionary. Every part is appended to one shared StringBuilder, so
 * the builders must run in document order. The record's status is set to "4" after a success and
 * "3" after a failure or malformed data, and a malformed success returns before anything is
 * posted.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpInterface;
import com.syviren.tp.manage.FieldToObis;
import com.syviren.tp.manage.WztErrorImpl;
import com.syviren.tp.service.IProcess;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.utils.AmiUtil;
import com.syviren.utils.DateUtil;

import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

//处理抄读结果的回复转发
@Service
public class Process1Impl implements IProcess{

	private final static Logger logger = LoggerFactory.getLogger(Process1Impl.class);
	@Autowired
	WztErrorImpl wztErrorImpl;
	@Autowired
	HttpUtil httpUtil;
	@Autowired
	private RestTemplate restTemplate;
	@Autowired
	FieldToObis fieldToObis;
	
	@Override
	public String execute(JSONObject jobj) throws Exception {
		return "";
	}

	@Override
	public void executeStep(TpInterface tpInterface, JSONObject cmd) throws Exception {
		String url = tpInterface.getReplyAddress();
		StringBuilder body = new StringBuilder("");
		//xml头
		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		body.append("<ResponseMessage xmlns=\"http://iec.ch/TC57/2011/schema/message\" " + 
				"xmlns:m=\"http://iec.ch/TC57/2011/MeterReadings#\" " + 
				"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + 
				"xsi:schemaLocation=\"http://iec.ch/TC57/2011/schema/message Message.xsd\">\r\n");
		this.getHeader(body, tpInterface);
		// Only a result of exactly "S" takes the success path; any other value, including null, is
		// treated as a failure and its data is passed to the error lookup.
		if("S".equals(cmd.getString("result"))){
			//1.回复格式不对，不回复
			String[] data = cmd.getString("data").split("=");
			// With no "=" the header already built is dropped: status becomes "3" and nothing is
			// posted.
			if(data.length<2){
				tpInterface.setStatus("3");
				return;
			}
			//2.成功的响应
			this.getSuccessfulReply(body);
			// The field must have at least eight characters, otherwise substring throws; only the
			// first eight decide between profile and point handling.
			String field = data[0].substring(0, 8);
			// A profile field that is not a power field adds no Payload, yet the reply is still
			// sent with status "4".
			if(AmiUtil.isProfileField(field)){
				if(AmiUtil.isPower(field)){//直采冻结电量
					this.processPower(body, cmd);
				}	
			}else{//处理单点数据的回复
				this.processPoint(body, cmd);
			}
			tpInterface.setStatus("4");
		}else{
			//失败的响应
			this.getFailedReply(body, cmd.getString("data"));
			tpInterface.setStatus("3");
		}
		body.append("</ResponseMessage>");
		logger.info("post to " + url + ": " + body.toString());
		// A reply address containing this substring gets a REST post of the XML; every other
		// address goes through HttpUtil.doBody with the operation name "getResponse".
		if(url.contains("inhe-ami")){
			String result = this.postToTp(url, body.toString());
			System.out.println(result);
		}else{
			Object[] result = this.httpUtil.doBody(url, "getResponse", body.toString());
			System.out.println(result);
		}
	}
	
	/**
	 * Public so the other reply services can reuse it; postForObject returns the response body as
	 * a String, and exceptions raised by RestTemplate propagate to the caller.
	 */
	public String postToTp(String web, String xmlData) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_XML); // 设置提交xml格式
		HttpEntity<String> request = new HttpEntity<String>(xmlData, headers);
		return restTemplate.postForObject(web, request, String.class);
	}
	
	public void getHeader(StringBuilder body, TpInterface tpInterface) throws Exception {
		body.append("<Header>\r\n");
		body.append("   <Verb>reply</Verb>\r\n");
		body.append("   <Noun>MeterReadings</Noun>\r\n");
		body.append("   <Timestamp>").append(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss")).append("</Timestamp>\r\n");
		body.append("   <Source>HES</Source>\r\n");
		body.append("   <AsyncReplyFlag>true</AsyncReplyFlag>\r\n");
		body.append("   <ReplyAddress>").append(tpInterface.getReplyAddress()).append("</ReplyAddress>\r\n");
		body.append("   <AckRequired>true</AckRequired>\r\n");
		body.append("   <MessageID>").append(tpInterface.getCode()).append("</MessageID>\r\n");
		// The CorrelationID is the text between the opening and closing tags of the stored request
		// header. For "<CorrelationID>abc</CorrelationID>" start is 0 and the opening tag is 15
		// characters, so substring(15, 18) gives "abc". If either tag is missing, an index of -1
		// makes substring throw.
		int start = tpInterface.getReplyHeader().indexOf("<CorrelationID>");
		int end = tpInterface.getReplyHeader().indexOf("</CorrelationID>");
		String hr = tpInterface.getReplyHeader().substring(start+"<CorrelationID>".length(), end);
		body.append("   <CorrelationID>").append(hr).append("</CorrelationID>\r\n");
		body.append("</Header>\r\n");
	}
	
	public void getSuccessfulReply(StringBuilder body){
		body.append("<Reply>\r\n");
		body.append("   <Result>OK</Result>\r\n");
		body.append("   <Error>\r\n");
		body.append("      <code>0.0</code>\r\n");
		body.append("   </Error>\r\n");
		body.append("</Reply>\r\n");
	}
	
	public void getFailedReply(StringBuilder body, String errCode){
		// The error code string is looked up in the error dictionary; V1 becomes the error code
		// and V2 the details text.
		SysDictionary dic = wztErrorImpl.getErrInfo(errCode);
		body.append("<Reply>\r\n");
		body.append("   <Result>FAILED</Result>\r\n");
		body.append("   <Error>\r\n");
		body.append("      <code>").append(dic.getV1()).append("</code>\r\n");
		body.append("      <level>FATAL</level>\r\n");
		body.append("      <details>").append(dic.getV2()).append("</details>\r\n");
		body.append("      <object />\r\n");
		body.append("   </Error>\r\n");
		body.append("</Reply>\r\n");
	}
	
	public void processPoint(StringBuilder body, JSONObject cmd){
		// data[1] is the reading value, and data[0] with every "W" removed is the key passed to
		// fieldToObis for the ReadingType reference.
		String[] data = cmd.getString("data").split("=");
		body.append("<Payload>\r\n");
		body.append("   <m:MeterReadings>\r\n");
		body.append("      <m:MeterReading>\r\n");
		body.append("         <m:Meter>\r\n");
		body.append("            <m:mRID>").append(cmd.getString("dev")).append("</m:mRID>\r\n");
		body.append("         </m:Meter>\r\n");
		body.append("         <m:Readings>\r\n");
		body.append("            <m:reason>inquiry</m:reason>\r\n");
		body.append("            <m:ReadingType ref=\"")
			.append(this.fieldToObis.getFieldInfo(data[0].replace("W", "")).getObis()).append("\" />\r\n");
		body.append("            <m:timePeriod />\r\n");
		body.append("            <m:value>").append(data[1]).append("</m:value>\r\n");
		body.append("            <m:timeStamp>").append(cmd.getString("etime")).append("</m:timeStamp>\r\n");
		body.append("         </m:Readings>\r\n");
		body.append("      </m:MeterReading>\r\n");
		body.append("      <m:Reading />\r\n");
		body.append("   </m:MeterReadings>\r\n");
		body.append("</Payload>\r\n");
	}
	
	public void processPower(StringBuilder body, JSONObject cmd){
		//首行为各列字段，其后每行为一条数据
		String[] rows = cmd.getString("file_content").split("\n");
		if(rows==null || rows.length<=1){
			return;
		}
		body.append("<Payload>\r\n");
		body.append("   <m:MeterReadings>\r\n");
		body.append("      <m:MeterReading>\r\n");
		body.append("         <m:Meter>\r\n");
		body.append("            <m:mRID>").append(cmd.getString("dev")).append("</m:mRID>\r\n");
		body.append("         </m:Meter>\r\n");
		String[] titles = rows[0].split("\\|");
		// The time column is found by its title; if no title matches, timeIndex is -1 and the
		// first row[timeIndex] access throws.
		int timeIndex = ArrayUtils.indexOf(titles, "08000002");
		//每一列循环
		for(int i=0; i<titles.length; i++){
			if(i==timeIndex){//时间列排除了
				continue;
			}
			body.append("         <m:IntervalBlocks>\r\n");
			for(int j=1; j<rows.length; j++){
				// The -1 limit keeps trailing empty fields, so "T1|1|" still yields three cells
				// with the last one empty instead of a shorter array.
				String[] row = rows[j].split("\\|", -1);
				body.append("            <m:IntervalReadings>\r\n");
				body.append("               <m:Timestamp>").append(row[timeIndex]).append("</m:Timestamp>\r\n");
				body.append("               <m:value>").append(row[i]).append("</m:value>\r\n");
				body.append("            </m:IntervalReadings>\r\n");
			}
			// The ReadingType reference follows the readings inside each block and is looked up
			// from the column title.
			body.append("            <m:ReadingType ref=\"")
				.append(this.fieldToObis.getFieldInfo(titles[i]).getObis()).append("\" />\r\n");
			body.append("         </m:IntervalBlocks>\r\n");
		}
		body.append("      </m:MeterReading>\r\n");
		body.append("      <m:Reading />\r\n");
		body.append("   </m:MeterReadings>\r\n");
		body.append("</Payload>\r\n");
	}
	
	
}
