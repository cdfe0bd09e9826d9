package com.jalromex.base;

/**
 * 下拉刷新与上拉加载
 */
public interface OnPullRefreshAndLoadMoreListtener {
	void headRefresh();

	void loadMore();
}
