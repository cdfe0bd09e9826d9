/*
 * Fragment form of the pull-to-refresh list screen. onCreateView inflates
 * base_fragment_list_layout only once and keeps it in view. initWedgit then binds the top bar, the
 * MultiStateView retry button, the refresh view and the ListView, calls initView and initData, and
 * schedules a delayed switch to content. Header and footer pulls update pageIndex and the
 * isRefresh and isLoadMore flags before calling headRefresh or loadMore. onClick comes from
 * View.OnClickListener and is not written here, so subclasses supply it for the right icon and the
 * city label.
 */
package com.jalromex.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalromex.view.MultiStateView;
import com.jalromex.views.pulllistview.AbPullToRefreshView;
import com.jaltania.sc.zhaojiaoapp.R;

public abstract class BaseListFragment extends Fragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, OnPullRefreshAndLoadMoreListtener {
    protected ImageView iv_right;
    protected ImageView iv_left;
    protected LinearLayout ll_top;
    protected TextView tv_title;
    protected TextView tv_top_city;
    /**
     * Cached root view; it outlives a single onCreateView call, so the same widgets are returned
     * when the fragment's view is recreated and initWedgit runs only once.
     */
    protected View view;
    protected ListView listview;
    protected int pageIndex = 1;
    protected AbPullToRefreshView mPullRefreshView;
    protected boolean isRefresh;
    protected boolean isLoadMore;
    protected MultiStateView mMultiStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.base_fragment_list_layout, null);
            initWedgit(view);
        } else {
            // A reused view may still be attached to the previous container, and Android refuses
            // to add a view that already has a parent, so it is detached first.
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }
        return view;
    }

    protected void initWedgit(View view) {
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_top_city = (TextView) view.findViewById(R.id.tv_top_city);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        // Both icons start hidden and only the right one gets a click listener; the city label is
        // clickable instead.
        iv_left.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);
        iv_right.setOnClickListener(this);
        tv_top_city.setOnClickListener(this);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
        View button = errorView.findViewById(R.id.retry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading before the subclass reload, so its result can replace that state.
                setLoadingView();
                onErrorPagerClick();
            }
        });

        mPullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        listview = (ListView) view.findViewById(R.id.listview);
        // initView runs after all base widgets are bound, so overrides can use listview and
        // mPullRefreshView.
        initView(view);
        initData();
        // After 1000 ms the content state is shown if the page is still loading; an empty or
        // error state set sooner stays.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMultiStateView.getView(MultiStateView.ViewState.LOADING).getVisibility() == View.VISIBLE) {
                    setMyContentView();
                }
            }
        }, 1000);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isLoadMore = true;
        isRefresh = false;
        // For example, pageIndex 3 becomes 4 before loadMore, and a header pull resets it to 1.
        pageIndex++;
        loadMore();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        isLoadMore = false;
        isRefresh = true;
        pageIndex = 1;
        headRefresh();
    }

    protected abstract void initData();

    protected abstract void initView(View view);

    protected abstract void onErrorPagerClick();

    public void setEmptyView() {
        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    public void setErrorView() {
        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    public void setMyContentView() {
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    public void setLoadingView() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
    }
}
