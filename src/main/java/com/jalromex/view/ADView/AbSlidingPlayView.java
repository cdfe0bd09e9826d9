package com.jalromex.view.ADView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告栏：addView/removeAllViews 操作的是页面，下方圆点指示当前页
 */
public class AbSlidingPlayView extends FrameLayout {
    private static final int PLAY_DELAY = 3000;
    private List<View> mPages = new ArrayList<View>();
    private ViewPager mViewPager;
    private LinearLayout mNavLayout;
    private ListView mParentListView;
    private Handler mHandler = new Handler();
    private boolean mPlaying;
    private float mDownX, mDownY;

    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
            }
            mHandler.postDelayed(this, PLAY_DELAY);
        }
    };

    public AbSlidingPlayView(Context context) {
        super(context);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        super.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNavLayout = new LinearLayout(context);
        int pad = dp(6);
        mNavLayout.setPadding(pad, pad, pad, pad);
        super.addView(mNavLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** 添加一页 */
    @Override
    public void addView(View child) {
        mPages.add(child);
        mAdapter.notifyDataSetChanged();
        updateNav();
    }

    /** 清空所有页 */
    @Override
    public void removeAllViews() {
        mPages.clear();
        mAdapter.notifyDataSetChanged();
        updateNav();
    }

    private void updateNav() {
        mNavLayout.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == mViewPager.getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
            dot.setBackgroundDrawable(d);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mNavLayout.addView(dot, lp);
        }
    }

    /** 设置圆点的水平位置 */
    public void setNavHorizontalGravity(int gravity) {
        LayoutParams lp = (LayoutParams) mNavLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | gravity;
        mNavLayout.setLayoutParams(lp);
    }

    /** 开始自动轮播 */
    public void startPlay() {
        mPlaying = true;
        mHandler.removeCallbacks(mPlayRunnable);
        mHandler.postDelayed(mPlayRunnable, PLAY_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mPlayRunnable);
        super.onDetachedFromWindow();
    }

    /** 所在的列表，横向滑动时不让列表拦截 */
    public void setParentListView(ListView listView) {
        mParentListView = listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParentListView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mParentListView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                        mParentListView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
