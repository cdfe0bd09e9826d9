/*
 * Static helpers that convert between Date values, formatted date strings and millisecond
 * durations using SimpleDateFormat. Each call creates its own formatter, so calls share no state.
 * Parse failures never reach the caller: methods returning String give null, and the comparison
 * methods give -1.
 */
package com.jalromex.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	/**
	 * Pattern string that callers can pass to getCurrentDate to get the current time of day.
	 */
	public static final String dateFormatHMS = "HH:mm:ss";

	/**
	 * 功能描述：获取系统当前时间
	 * 
	 * @param formatString
	 * @return
	 */
	public static String getCurrentDate(String formatString) {
		String format = null;
		// An invalid pattern makes the SimpleDateFormat constructor throw; the catch turns this
		// into a null result.
		try {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(formatString);
			Calendar c = new GregorianCalendar();
			format = mSimpleDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * 长整型时间转换为字符串
	 * 
	 * @param l
	 * @return
	 */
	public static String formatLongToTimeStr(Long l) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		// The count is narrowed to int before dividing, so the input must fit in int milliseconds.
		// Example: 3725000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, so the result is
		// "01:02:05".
		second = l.intValue() / 1000;
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		return (getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(second));
	}

	private static String getTwoLength(final int data) {
		// Pads 0 to 9 with a leading zero; values of 100 hours or more print all their digits.
		return data < 10 ? "0" + data : "" + data;
	}

	public static String getDate(String str) {
		SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// The formatter is lenient and parse may stop before the end of the text, so trailing
			// characters are ignored and out-of-range fields roll over. The reformat then gives a
			// zero-padded yyyy-MM-dd.
			date = sFormatter.parse(str);
			Log.e("appdebug", "--date-->" + date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		String time = sFormatter.format(date);
		return time;
	}

	// 日期类型的字符串转化成yyyy-MM-dd的字符串
	public static String getDateToString(String str) {
		// The hh field reads a 1-12 hour, but only the day part is output, so the hour does not
		// affect the result.
		SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
		Date date = null;
		try {
			date = sFormatter.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		SimpleDateFormat pFormatter = new SimpleDateFormat("yyyy-MM-dd");
		String time = pFormatter.format(date);

		return time;
	}

	// 日期类型的字符串转化成yyyy-MM-dd HH:mm:ss的字符串
	public static String getDateToStringHours(String str) {
		SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = null;
		try {
			date = sFormatter.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		// The output pattern ends with a space, so every result carries a trailing space.
		SimpleDateFormat pFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		String time = pFormatter.format(date);
		return time;
	}

	public static boolean isDate(String str_input, String rDateFormat) {
		if (!isNull(str_input)) {
			SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
			// Non-lenient parsing rejects out-of-range fields. The format result is discarded, so
			// only parse decides the answer; an empty string fails to parse and gives false.
			formatter.setLenient(false);
			try {
				formatter.format(formatter.parse(str_input));
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * curDate与validStr 比较大小,如果curDate晚于validStr返回0,否则返回-1 务必确保时间上的sed精度上的一至性
	 * 
	 * @param curDate
	 * @param validStr
	 * @return int
	 */
	public static int DateCompareStr(Date curDate, String validStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date valiDate = null;
		try {
			valiDate = formatter.parse(validStr);
		} catch (Exception e) {
			return -1;
		}
		long _riq = curDate.getTime() - valiDate.getTime();
		// Returns 0 only when curDate is strictly later. Equal times, and a validStr that cannot
		// be parsed, both give -1.
		if (_riq > 0) {
			return 0;// 系统已过期 0
		}
		return -1;// 未达到比较时间 -1
	}

	/**
	 * 指定时间格式为 yyyy/MM/dd HH:mm:ss s1=当前时间 s2 = 过期时间 当前时间>=过期时间 return 1 // 系统已过期 当前时间<过期时间
	 * return -1 // 未过期
	 * 
	 * @param s1
	 * @param s2
	 * @return int
	 */

	public static int DateStrCompare(String s1, String s2) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = formatter.parse(s1);
			date2 = formatter.parse(s2);

		} catch (Exception e) {
			return -1;// 未达到比较时间 -1
		}
		long _riq = date1.getTime() - date2.getTime();
		// Equal times count as expired here (1), unlike DateCompareStr, where equal gives -1. A
		// parse failure gives -1, the same as not expired.
		if (_riq >= 0) {
			return 1;// 系统已过期 1
		}
		return -1; // 未过期 -1
	}

	public static boolean isNull(String str) {
		// Only null counts; an empty string is not null here.
		return str == null;
	}
}
