/*
 * Offers one POST endpoint, /api/ouc/getReading, that passes the raw request body string to
 * OucReadDataImpl and returns its string unchanged.
 */
package com.syviren.tp.controller;

import com.syviren.tp.service.impl.OucReadDataImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

//OUC读数接口
@RestController
@RequestMapping("/api/ouc")
public class RestOucController {

	@Autowired
	OucReadDataImpl oucReadDataImpl; //注入Service

	/**
	 * The route name differs from the service method it calls, GetReadData.
	 */
	@PostMapping("/getReading")
	public String getReading(@RequestBody String jsonData){
		return oucReadDataImpl.GetReadData(jsonData);
	}
}
