package com.jalromex.util;

public class StrUtil {
	/**
	 * 是否为11位大陆手机号
	 */
	public static boolean isMobileNo(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}
}
