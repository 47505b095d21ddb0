/*
 * Lists the registered instances of an application as ids of the form appName_host_port, with dots
 * in the host turned into underscores, for example ws_10_0_0_5_8080.
 */
package com.syviren.build.eureka;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Component;

@Component
public class NodeUtil {

	@Autowired
	private DiscoveryClient discoveryClient;

	public List<String> getNodeList(String appName) {
		List<String> result = new ArrayList<>();
		List<ServiceInstance> services = this.discoveryClient.getInstances(appName);
		for (ServiceInstance serviceInstance : services) {
			// Only dots in the host are replaced; any colons stay as they are.
			String id = appName + "_"
			+ serviceInstance.getHost().replace(".", "_")
			+ "_"
			+ serviceInstance.getPort();
			result.add(id);
		}
		return result;
	}
}
