package com.jalromex.bean;

/**
 * 提交的一道题：题号与所选答案
 */
public class ZuoTiBean {
	private String tinum;
	private String ans;

	public void setTinum(String tinum) {
		this.tinum = tinum;
	}

	public void setAns(String ans) {
		this.ans = ans;
	}
}
