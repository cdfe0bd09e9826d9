package com.jalromex.bean;

/**
 * 省份
 */
public class CityBean {
	private int s_id;
	private String s_name;

	public int getS_id() {
		return s_id;
	}

	public String getS_name() {
		return s_name;
	}
}
