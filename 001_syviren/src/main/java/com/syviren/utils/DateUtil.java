/*
 * Static helpers that format and parse dates with a pattern and shift a date by minutes, hours,
 * days, months or years.
 */
package com.syviren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化与前后推算
 */
public class DateUtil {

	public static String dateToString(Date date, String pattern) {
		// A new formatter per call, because SimpleDateFormat keeps mutable state and must not be
		// shared across threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date stringToDate(String text, String pattern) throws ParseException {
		// Parses leniently from the start of the text and may ignore trailing characters; throws
		// ParseException when nothing matches.
		return new SimpleDateFormat(pattern).parse(text);
	}

	public static Date rollMinute(Date date, int amount) {
		return roll(date, Calendar.MINUTE, amount);
	}

	public static Date rollHour(Date date, int amount) {
		return roll(date, Calendar.HOUR_OF_DAY, amount);
	}

	public static Date rollByDay(Date date, int amount) {
		return roll(date, Calendar.DAY_OF_MONTH, amount);
	}

	public static Date rollByMonth(Date date, int amount) {
		return roll(date, Calendar.MONTH, amount);
	}

	public static Date rollYear(Date date, int amount) {
		return roll(date, Calendar.YEAR, amount);
	}

	/**
	 * Uses Calendar.add, so overflow carries into larger fields and month steps clamp the day: one
	 * month after the 31st lands on the last day of a shorter month. The default time zone
	 * applies, and negative amounts move back.
	 */
	private static Date roll(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		return cal.getTime();
	}
}
