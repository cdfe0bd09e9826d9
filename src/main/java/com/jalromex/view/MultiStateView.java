package com.jalromex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 多状态布局：内容、加载中、出错、无数据，同一时间只显示一个。XML 中的子布局就是内容。
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private ViewState mViewState = ViewState.LOADING;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.loading_view), this, false);
        mEmptyView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.empty_view), this, false);
        mErrorView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.error_view), this, false);
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
        // msv_viewState 枚举：content=0 error=1 empty=2 loading=3
        switch (a.getInt(R.styleable.MultiStateView_msv_viewState, 3)) {
            case 0:
                mViewState = ViewState.CONTENT;
                break;
            case 1:
                mViewState = ViewState.ERROR;
                break;
            case 2:
                mViewState = ViewState.EMPTY;
                break;
        }
        a.recycle();
        setView();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 状态布局之外加入的子View（来自XML）作为内容
        if (child != mLoadingView && child != mEmptyView && child != mErrorView) {
            mContentView = child;
        }
        super.addView(child, index, params);
        setView();
    }

    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return mLoadingView;
            case ERROR:
                return mErrorView;
            case EMPTY:
                return mEmptyView;
            default:
                return mContentView;
        }
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        setView();
    }

    private void setView() {
        for (ViewState state : ViewState.values()) {
            View view = getView(state);
            if (view != null) {
                view.setVisibility(state == mViewState ? View.VISIBLE : View.GONE);
            }
        }
    }
}
