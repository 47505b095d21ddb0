/*
 * Exposes POST endpoints under /api/gedco. Each one reads the whole request body as a single
 * string, passes it unchanged to the RestFulImpl method of the same name, and returns that
 * method's string as the response body. No parsing, validation or exception handling happens here.
 * Format checks and errors are left entirely to the service, and any exception it throws reaches
 * Spring's default error handling.
 */
package com.syviren.tp.controller;

import com.syviren.tp.service.impl.RestFulImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/gedco")
public class RestFulController {

	/**
	 * This is the controller's only state, and every endpoint forwards through this one injected
	 * service reference.
	 */
	@Autowired
	RestFulImpl restFulImpl; //注入Service

	/**
	 * The mapped path matches the method name exactly; for example, POST /api/gedco/UtilityConfig
	 * calls UtilityConfig on the service.
	 */
	@PostMapping("/UtilityConfig")
	public String UtilityConfig(@RequestBody String jsonData){
		return restFulImpl.UtilityConfig(jsonData);
	}

	@PostMapping("/AreaConfig")
	public String AreaConfig(@RequestBody String jsonData){
		return restFulImpl.AreaConfig(jsonData);
	}

	@PostMapping("/FeederLineConfig")
	public String FeederLineConfig(@RequestBody String jsonData){
		return restFulImpl.FeederLineConfig(jsonData);
	}

	@PostMapping("/TransformerAreaConfig")
	public String TransformerAreaConfig(@RequestBody String jsonData){
		return restFulImpl.TransformerAreaConfig(jsonData);
	}

	@PostMapping("/TransformerConfig")
	public String TransformerConfig(@RequestBody String jsonData){
		return restFulImpl.TransformerConfig(jsonData);
	}

	@PostMapping("/EndDeviceConfig")
	public String EndDeviceConfig(@RequestBody String jsonData){
		return restFulImpl.EndDeviceConfig(jsonData);
	}

	@PostMapping("/TransformerDateLinkageConfig")
	public String TransformerDateLinkageConfig(@RequestBody String jsonData){
		return restFulImpl.TransformerDateLinkageConfig(jsonData);
	}

	@PostMapping("/CustomerConfig")
	public String CustomerConfig(@RequestBody String jsonData){
		return restFulImpl.CustomerConfig(jsonData);
	}

	@PostMapping("/MeterConfig")
	public String MeterConfig(@RequestBody String jsonData){
		return restFulImpl.MeterConfig(jsonData);
	}

	@PostMapping("/CustomerMeterLinkageConfig")
	public String CustomerMeterLinkageConfig(@RequestBody String jsonData){
		return restFulImpl.CustomerMeterLinkageConfig(jsonData);
	}

	@PostMapping("/MasterDataLinkageConfig")
	public String MasterDataLinkageConfig(@RequestBody String jsonData){
		return restFulImpl.MasterDataLinkageConfig(jsonData);
	}

	@PostMapping("/EndDeviceControls_sendtoken")
	public String EndDeviceControls_sendtoken(@RequestBody String jsonData){
		return restFulImpl.EndDeviceControls_sendtoken(jsonData);
	}

	/**
	 * Underscores are part of the URL, so a client must post to /api/gedco/EndDeviceControls_relay
	 * exactly as written.
	 */
	@PostMapping("/EndDeviceControls_relay")
	public String EndDeviceControls_relay(@RequestBody String jsonData){
		return restFulImpl.EndDeviceControls_relay(jsonData);
	}

	@PostMapping("/EndDeviceControls_set")
	public String EndDeviceControls_set(@RequestBody String jsonData){
		return restFulImpl.EndDeviceControls_set(jsonData);
	}

	@PostMapping("/MeterReadings")
	public String MeterReadings(@RequestBody String jsonData){
		return restFulImpl.MeterReadings(jsonData);
	}

	/**
	 * The body is still taken as a plain string, so any XML handling is left to the service.
	 */
	@PostMapping("/ProcessCmdResult")
	public String ProcessCmdResult(@RequestBody String xmlData){
		return restFulImpl.ProcessCmdResult(xmlData);
	}

}
