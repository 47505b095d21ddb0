/*
 * Sends a JSON string by HTTP POST to a given address and returns the response body as text.
 */
package com.syviren.tp.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

//向第三方回复地址转发结果
@Service
public class processVendImpl {
	private static final Logger logger = LoggerFactory.getLogger(processVendImpl.class);

	// 回复地址是完整URL，不经服务发现
	private RestTemplate restTemplate = new RestTemplate();

	/**
	 * Logs the full URL and body at info level before sending; under RestTemplate's default
	 * handling a 4xx or 5xx answer throws instead of returning, and an empty body comes back as
	 * null.
	 */
	public String httppost(String json, String url) {
		logger.info(url + " post:" + json);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<String> request = new HttpEntity<String>(json, headers);
		return restTemplate.postForObject(url, request, String.class);
	}
}
