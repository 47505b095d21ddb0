/*
 * Accepts reading-task requests at POST /api/tp/request_task. It logs the raw body, parses it with
 * fastjson into a JSONObject, and returns whatever SubscribeCmd0902.process produces for it.
 */
package com.syviren.tp.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syviren.tp.subscribe.SubscribeCmd0902;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

//抄表任务请求
@RestController
@RequestMapping("/api/tp")
public class ScanTaskController {
	private static final Logger logger = LoggerFactory.getLogger(ScanTaskController.class);

	@Autowired
	SubscribeCmd0902 subscribeCmd0902;


	@PostMapping("/request_task")
	public  String request_task(@RequestBody String jsonData){
		// The unparsed body is logged first, so it is recorded even when parsing then fails.
		logger.info("start process:" + jsonData);
		// A malformed body makes parsing throw before process is called, and nothing here catches
		// it.
		JSONObject root = JSON.parseObject(jsonData);

		return subscribeCmd0902.process(root);
	}




}
