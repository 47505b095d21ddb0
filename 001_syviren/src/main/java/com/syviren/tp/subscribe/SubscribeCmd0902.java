/*
 * Runs a task message by handing the whole JSON to the IProcessTP bean named after its code and
 * returning that bean's result string; a missing bean returns an empty string.
 */
package com.syviren.tp.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessorCmd;
import com.syviren.tp.service.IProcessTP;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * $0902 任务请求：按code执行对应的 process<code>Impl
 */
@Service
public class SubscribeCmd0902 implements IMessageProcessorCmd {
	private static final Logger logger = LoggerFactory.getLogger(SubscribeCmd0902.class);

	/**
	 * Spring fills this with every IProcessTP bean keyed by bean name.
	 */
	@Autowired
	Map<String, IProcessTP> processMap;

	@Override
	public String process(JSONObject msgJson) {
		// Code 060 looks up process060Impl; a missing code concatenates as processnullImpl.
		String processName = "process" + msgJson.getString("code") + "Impl";
		IProcessTP process = processMap.get(processName);
		if (process == null) {
			logger.warn("task " + msgJson.getString("code") + " has not class do it.");
			return "";
		}
		try {
			return process.execute(msgJson);
		} catch (Exception e) {
			logger.error("", e);
			throw new IllegalStateException(e);
		}
	}
}
