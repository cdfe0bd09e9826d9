package com.jalromex.views.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多，包裹XML中的一个AdapterView（ListView、GridView）。
 * 头部和底部都放在可见区域之外，通过改变头部的 topMargin 把它们拉出来。
 */
public class AbPullToRefreshView extends LinearLayout {
    private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private TextView mHeaderView;
    private TextView mFooterView;
    private AdapterView<?> mAdapterView;
    private int mViewHeight;
    private int mTouchSlop;
    private int mLastY;
    private int mPullState = PULL_NONE;
    private boolean mLoading;
    private boolean mLoadMoreEnable = true;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = newTextView("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mViewHeight);
        lp.topMargin = -mViewHeight;
        addView(mHeaderView, lp);
    }

    private TextView newTextView(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        mFooterView = newTextView("加载更多");
        // 负的底边距让底部不占用列表的空间
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mViewHeight);
        lp.bottomMargin = -mViewHeight;
        addView(mFooterView, lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = y;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && isRefreshViewScroll(y - mLastY)) {
            mLastY = y;
            return true;
        }
        return false;
    }

    /** 列表在顶部向下拉、或在底部向上拉时由本View处理 */
    private boolean isRefreshViewScroll(int deltaY) {
        if (mLoading || mAdapterView == null || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        View first = mAdapterView.getChildAt(0);
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        if (deltaY > 0 && mOnHeaderRefreshListener != null && (first == null
                || mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop())) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && mLoadMoreEnable && mOnFooterLoadListener != null && (last == null
                || mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight())) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE && !isRefreshViewScroll(y - mLastY)) {
                    break;
                }
                int margin = getHeaderTopMargin() + (y - mLastY) / 2;
                mLastY = y;
                if (mPullState == PULL_DOWN) {
                    setHeaderTopMargin(Math.max(margin, -mViewHeight));
                } else {
                    setHeaderTopMargin(Math.min(margin, -mViewHeight));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState == PULL_NONE) {
                    break;
                }
                int top = getHeaderTopMargin();
                if (mPullState == PULL_DOWN && top >= 0) {
                    mLoading = true;
                    setHeaderTopMargin(0);
                    mHeaderView.setText("正在刷新...");
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                } else if (mPullState == PULL_UP && top <= -2 * mViewHeight) {
                    mLoading = true;
                    setHeaderTopMargin(-2 * mViewHeight);
                    mFooterView.setText("正在加载...");
                    mOnFooterLoadListener.onFooterLoad(this);
                } else {
                    setHeaderTopMargin(-mViewHeight);
                }
                mPullState = PULL_NONE;
                break;
        }
        return true;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = topMargin;
        mHeaderView.setLayoutParams(lp);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /** 刷新结束，收起头部 */
    public void onHeaderRefreshFinish() {
        mLoading = false;
        setHeaderTopMargin(-mViewHeight);
        mHeaderView.setText("下拉刷新");
    }

    /** 加载结束，收起底部 */
    public void onFooterLoadFinish() {
        mLoading = false;
        setHeaderTopMargin(-mViewHeight);
        mFooterView.setText("加载更多");
    }
}
