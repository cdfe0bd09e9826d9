/*
 * Turns BaseActivity into a pull-to-refresh list screen: it supplies base_list_layout, and
 * initView binds the refresh view and ListView, registers itself for header and footer pulls, then
 * hands over to initMyView. Paging state lives in pageIndex and the two flags.
 */
package com.jalromex.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalromex.views.pulllistview.AbPullToRefreshView;
import com.jaltania.sc.zhaojiaoapp.R;

public abstract class BaseListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, OnPullRefreshAndLoadMoreListtener {
    protected int pageIndex = 1;
    protected AbPullToRefreshView mPullRefreshView;
    protected ListView listview;
    protected LinearLayout ll_top;
    protected boolean isRefresh;
    protected boolean isLoadMore;

    @Override
    protected void initView(View view) {
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        listview = (ListView) findViewById(R.id.listview);
        initMyView();
    }

    protected abstract void initMyView();

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_layout;
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A footer pull advances one page (for example, pageIndex 1 becomes 2) and marks the
        // request as a load-more before loadMore runs.
        isLoadMore = true;
        isRefresh = false;
        pageIndex++;
        loadMore();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadMore = false;
        isRefresh = true;
        // A header pull resets to page 1 before headRefresh.
        pageIndex = 1;
        headRefresh();
    }

}
