/*
 * Builds an EndDeviceControls XML reply like Process2Impl but adds a details element to successful
 * replies and logs each step. The header carries the CorrelationID copied from the stored reply
 * header and places Revision last. On success, details come from the reply data when it contains
 * ":", otherwise they are rebuilt from the command cached in Redis; on failure, code and details
 * come from the error dictionary. The finished XML goes through Process1Impl.postToTp or
 * HttpUtil.doBody depending on the reply address.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpInterface;
import com.syviren.tp.manage.WztErrorImpl;
import com.syviren.tp.service.IProcess;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.utils.DateUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//处理下行控制的回复，成功时带上详情
@Service
public class Process3Impl implements IProcess{
	
	private final static Logger logger = LoggerFactory.getLogger(Process3Impl.class);
	
	@Autowired
	WztErrorImpl wztErrorImpl;
	@Autowired
	HttpUtil httpUtil;
	@Autowired
	InheRedisTemplate redisTemplate;
	@Autowired
	Process1Impl process1Impl;
	
	@Override
	public String execute(JSONObject jobj) throws Exception {
		return "";
	}

	@Override
	public void executeStep(TpInterface tpInterface, JSONObject cmd) throws Exception {
		logger.info("executeStep:" + tpInterface.getCode() + "-" + tpInterface.getBizType() + ", cmd:" + cmd);
		String url = tpInterface.getReplyAddress();
		StringBuilder body = new StringBuilder("");
		//xml头
		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The message namespace is bound to the "ns" prefix, and no separate control namespace is
		// declared.
		body.append("<ResponseMessage xmlns:ns=\"http://iec.ch/TC57/2011/schema/message\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xsi:schemaLocation=\"http://iec.ch/TC57/2011/schema/message Message.xsd\">");
		//报文头
		body.append("<Header>");
		body.append("<Verb>reply</Verb>");
		body.append("<Noun>EndDeviceControls</Noun>"); 
		body.append("<Timestamp>").append(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss")).append("</Timestamp>");
		body.append("<Source>HES_BASE</Source>");
		body.append("<AsyncReplyFlag>true</AsyncReplyFlag>");
		body.append("<ReplyAddress>").append(url).append("</ReplyAddress>");
		body.append("<MessageID>").append(tpInterface.getCode()).append("</MessageID>");
		// Both CorrelationID tags must be present in the stored header, otherwise substring
		// throws.
		int start = tpInterface.getReplyHeader().indexOf("<CorrelationID>");
		int end = tpInterface.getReplyHeader().indexOf("</CorrelationID>");
		String hr = tpInterface.getReplyHeader().substring(start+"<CorrelationID>".length(), end);
		body.append("<CorrelationID>").append(hr).append("</CorrelationID>");
		body.append("<Revision>2.0</Revision>");
		body.append("</Header>");
		//处理结果详细信息
		if("S".equals(cmd.getString("result"))){
			logger.info("result = S ");
			//1.回复格式不对，不回复
			String[] data = cmd.getString("data").split("=");
			// Data without "=" sets status "3" and returns before anything is posted.
			if(data.length<2){
				tpInterface.setStatus("3");
				logger.info("data.length<2");
				return;
			}
			//回复中没有详情时，用缓存命令的参数拼出
			if(!data[1].contains(":")){
				String cmdKey = "CMD_INFO" + cmd.getString("cmd");
				JSONObject cmdValue = JSON.parseObject(this.redisTemplate.getValue(cmdKey));
				logger.info("cmdValue:" + cmdValue);
				String params = cmdValue.getString("params");
				data[1] = params.substring(0, params.length()-2) + ":0"; 
			}
			//2.成功
			body.append("<Reply>");
			body.append("<Result>OK</Result>");
			body.append("<Error>");
			body.append("<code>0.0</code>");
			body.append("<details>").append(data[1]).append("</details>");
			body.append("<object />");
			body.append("</Error>");
			body.append("</Reply>");
			tpInterface.setStatus("4");
		} else {
			logger.info("result = F ");
			//处理失败
			SysDictionary dic = this.wztErrorImpl.getErrInfo(cmd.getString("data"));
			logger.info("dic:" + dic);
			body.append("<Reply>");
			body.append("<Result>FAILED</Result>");
			body.append("<Error>");
			body.append("<code>").append(dic.getV1()).append("</code>");
			body.append("<level>FATAL</level>");
			body.append("<details>").append(dic.getV2()).append("</details>");
			body.append("<object />");
			body.append("</Error>");
			body.append("</Reply>");
			tpInterface.setStatus("3");
		}
		body.append("</ResponseMessage>");
		logger.info("----------------------------------------------------------------------------------------");
		logger.info(body.toString());
		// A substring match picks the REST XML post; all other addresses use HttpUtil.doBody with
		// "getResponse".
		if(url.contains("inhe-ami")){
			String result = this.process1Impl.postToTp(url, body.toString());
			logger.info("process1Impl.postToTp: " + result);
		} else {
			Object[] result = this.httpUtil.doBody(url, "getResponse", body.toString());
			logger.info("httpUtil.doBody:" + result);
		}
		logger.info("----------------------------------------------------------------------------------------");
	}
}
