/*
 * Shows the four welcome images full screen in a swipeable pager. Only a tap on the last image
 * opens MainTabActivity, and it finishes this screen so that back does not return here. Pages are
 * plain ImageViews, built when the pager asks for them and removed when it drops them.
 */
package com.jalromex.zhaojiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 首次使用的引导页，点击最后一页进入主界面
 */
public class FirstUseViewPagerActivity extends Activity {
	private int[] imgs = { R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_first_use_imageview_pager);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object returned from instantiateItem is the ImageView itself, so an
				// identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(FirstUseViewPagerActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(imgs[position]);
				// With four images, only index 3 gets the listener. Taps on the earlier pages do
				// nothing.
				if (position == imgs.length - 1) {
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(FirstUseViewPagerActivity.this, MainTabActivity.class));
							finish();
						}
					});
				}
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
