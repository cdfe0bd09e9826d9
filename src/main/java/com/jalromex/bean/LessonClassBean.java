package com.jalromex.bean;

import java.util.List;

/**
 * 视频分类及其视频
 */
public class LessonClassBean {
	private int vt_id;
	private String vt_course;
	private List<LessonBean> vedios;

	public int getVt_id() {
		return vt_id;
	}

	public String getVt_course() {
		return vt_course;
	}

	public List<LessonBean> getVedios() {
		return vedios;
	}
}
