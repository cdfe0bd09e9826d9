package com.jalromex.bean;

/**
 * 考点，存于 ChildTopicBean.exaList
 */
public class TopicBean {
	private int me_id;
	private String me_point;

	public int getMe_id() {
		return me_id;
	}

	public String getMe_point() {
		return me_point;
	}
}
