package com.syviren.utils;

/**
 * 字段编码规则：8位编码，前两位为大类。
 * 07xxxxxx 为profile（一组数据，如 07100002 总电能数据、07100302 功率记忆数据），
 * 03xxxxxx 等为单点数据（如 03000002 正向有功总电能）。
 * 0710xxxx 的profile为冻结电量/功率数据，按曲线文件（file_content）回复。
 */
public class AmiUtil {

	/**
	 * Prefix match only, e.g. 07100002 is a profile; null throws NullPointerException.
	 */
	public static boolean isProfileField(String field) {
		return field.startsWith("07");
	}

	/**
	 * Any field passing this also passes isProfileField.
	 */
	public static boolean isPower(String field) {
		return field.startsWith("0710");
	}
}
