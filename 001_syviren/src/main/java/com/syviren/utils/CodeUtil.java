/*
 * Produces random strings: an eight-digit seed and a 32-character hex message id.
 */
package com.syviren.utils;

import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 报文编号与随机种子
 */
public class CodeUtil {

	/**
	 * 签名用的随机种子
	 */
	public static String getSeed() {
		// Leading zeros are kept, so the seed must stay a string.
		return RandomStringUtils.randomNumeric(8);
	}

	/**
	 * 报文MessageID，全局唯一
	 */
	public static String getSessionId() {
		// A random UUID with its four dashes removed leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
