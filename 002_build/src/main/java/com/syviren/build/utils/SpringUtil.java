/*
 * Stores the ApplicationContext that Spring hands this component in a static field, so objects
 * Spring did not create can reach beans through the static getter.
 */
package com.syviren.build.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存ApplicationContext，供非Spring管理的代码取bean
 */
@Component
public class SpringUtil implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	/**
	 * Null until Spring has created this component and called setApplicationContext.
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
