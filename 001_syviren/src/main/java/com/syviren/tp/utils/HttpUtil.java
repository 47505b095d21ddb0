/*
 * Calls web-service operations through CXF dynamic clients built from a service URL. It keeps one
 * client per URL, so later calls to the same URL reuse it.
 */
package com.syviren.tp.utils;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class HttpUtil {

	private static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

	private ConcurrentHashMap<String, Client> clientMap = new ConcurrentHashMap<>();

	/**
	 * Synchronized so that two threads asking for the same new URL cannot both build a client,
	 * since the get-then-create check is not atomic by itself.
	 */
	private synchronized Client getClient(String url) {
		
		Client client = clientMap.get(url);
		
		if(client == null) {
			System.out.println("Create client: " + url);
			JaxWsDynamicClientFactory clientFactory = JaxWsDynamicClientFactory.newInstance();
			client = clientFactory.createClient(url);
			clientMap.putIfAbsent(url, client);
		}
				
		return client;
	}
	
	/**
	 * Passes body as the only argument of the operation named by action. Any failure, including
	 * building the client, is logged and returns null instead of throwing.
	 */
	public Object[] doBody(String url, String action, String body) {

		Object[] result = null;
		try {
			Client client = this.getClient(url);			
			result = client.invoke(action, new Object[] {body});
		} catch (Exception e) {
			logger.error("", e);
		}

		return result;
	}

}
