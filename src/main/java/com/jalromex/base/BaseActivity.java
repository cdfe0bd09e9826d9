/*
 * Builds a shared frame for screens: onCreate locks portrait, optionally drops the title bar,
 * registers with AppManager, loads base_layout and binds its top bar and MultiStateView, then
 * inflates the subclass layout into my_view and calls initView and initData. onClick comes from
 * View.OnClickListener but is not written here, so concrete subclasses supply it for the two
 * top-bar icons. The state setters switch the MultiStateView, and its retry button shows loading
 * and then calls onErrorPagerClick.
 */
package com.jalromex.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalromex.util.AppManager;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Read once in onCreate, so setAllowFullScreen(false) only takes effect when called before
     * that check, such as in a subclass onCreate before super.onCreate.
     */
    private boolean mAllowFullScreen = true;
    protected TextView tv_title;
    protected TextView tv_top_city;
    protected ImageView iv_right;
    protected ImageView iv_left;
    protected LinearLayout ll_top;
    protected View topView;
    protected LinearLayout my_view;
    protected MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView, hence this order.
        if (mAllowFullScreen) {
            //隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        AppManager.getAppManager().addActivity(this);
        // Runs before any layout exists, so every view field is still null here.
        onBeforeSetContentLayout();
        setContentView(R.layout.base_layout);
        initWedgit();
        setAppContentView();

    }


    /**
     * 初始化基本的wedgit
     */
    private void initWedgit() {
        topView = findViewById(R.id.top);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_top_city = (TextView) findViewById(R.id.tv_top_city);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_right.setVisibility(View.GONE);

        my_view = (LinearLayout) findViewById(R.id.my_view);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
        View button = errorView.findViewById(R.id.retry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingView();
                onErrorPagerClick();
            }
        });
    }


    protected void onBeforeSetContentLayout() {

    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView(View view);


    protected void setAppContentView() {
        // A layout id of 0 skips inflation, and then initView and initData are not called.
        if (getLayoutId() != 0) {
            View childView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The child is attached before initView runs, so findViewById on the activity can
            // already reach its views.
            my_view.addView(childView, params);
            initView(childView);
            initData();
        }

    }

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.mAllowFullScreen = allowFullScreen;
    }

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

    protected abstract void onErrorPagerClick();
}
