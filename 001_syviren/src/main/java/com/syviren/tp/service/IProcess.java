/*
 * Contract for JSON-driven processors: execute returns a string result, and executeStep runs one
 * TpInterface step against the JSON.
 */
package com.syviren.tp.service;

import com.alibaba.fastjson.JSONObject;
import com.syviren.model.TpInterface;

public interface IProcess {

	public String execute(JSONObject json) throws Exception;
	
	/**
	 * 步骤执行
	 * @param tabInterface
	 * @param jsonObject
	 */
	public void executeStep(TpInterface tabInterface, JSONObject jsonObject) throws Exception ;
	
}
