/*
 * Contract for a processor turning a JSON request into a string result.
 */
package com.syviren.tp.service;

import com.alibaba.fastjson.JSONObject;

public interface IProcessTP {

	public String execute(JSONObject json) throws Exception;
	
}
