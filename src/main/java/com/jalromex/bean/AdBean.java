package com.jalromex.bean;

/**
 * 广告：图片地址与详情
 */
public class AdBean {
	private String url;
	private String content;

	public AdBean(String url, String content) {
		this.url = url;
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
