/*
 * Handles a command-finished message: looks up the third-party request named by trans, picks its
 * handler bean by bizType, passes the request and the message's data object to executeStep, then
 * saves the request. The return value is an empty string when either lookup fails, otherwise the
 * status the request holds after the step, or 3 after a failure.
 */
package com.syviren.tp.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessorCmd;
import com.syviren.model.TpInterface;
import com.syviren.tp.dao.TpInterfaceMapper;
import com.syviren.tp.service.IProcess;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * $0901 设备命令结束：按第三方请求(trans)的业务类型执行 process<bizType>Impl 回复，并保存状态
 */
@Service
public class SubscribeCmd0901 implements IMessageProcessorCmd {
	private static final Logger logger = LoggerFactory.getLogger(SubscribeCmd0901.class);

	/**
	 * Spring fills this with every IProcess bean keyed by bean name, so a bizType X resolves only
	 * if a bean named processXImpl exists.
	 */
	@Autowired
	Map<String, IProcess> processMap;

	@Autowired
	TpInterfaceMapper tpInterfaceMapper;

	@Override
	public String process(JSONObject msgJson) {
		TpInterface key = new TpInterface();
		key.setCode(msgJson.getString("trans"));
		TpInterface tpInterface = tpInterfaceMapper.selectByPrimaryKey(key);
		// An unknown trans and a missing handler both return an empty string and save nothing.
		if (tpInterface == null) {
			logger.warn("trans " + key.getCode() + " not found.");
			return "";
		}
		IProcess process = processMap.get("process" + tpInterface.getBizType() + "Impl");
		if (process == null) {
			logger.warn("bizType " + tpInterface.getBizType() + " has not class do it.");
			return "";
		}
		try {
			process.executeStep(tpInterface, msgJson.getJSONObject("data"));
			// Saved after executeStep so that the status and any other field the step set on the
			// request are persisted.
			tpInterfaceMapper.updateByPrimaryKeySelective(tpInterface);
		} catch (Exception e) {
			logger.error("", e);
			// Any failure marks the request 3 and saves it; an exception thrown by this save
			// itself propagates to the caller.
			tpInterface.setStatus("3");
			tpInterfaceMapper.updateByPrimaryKeySelective(tpInterface);
		}
		return tpInterface.getStatus();
	}
}
