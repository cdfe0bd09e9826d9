/*
 * Builds a five-tab bottom bar from the parallel arrays texts, icons and fragments, and shows the
 * matching fragment in realtabcontent on each click. Each fragment is created on first use and
 * afterwards detached and reattached, not replaced, so it keeps its instance while hidden. current
 * holds the shown index and starts at -1, so the first selectTab call has nothing to detach.
 */
package com.jalromex.zhaojiao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalromex.fragment.FragmentHome;
import com.jalromex.fragment.FragmentMine;
import com.jalromex.fragment.FragmentOration;
import com.jalromex.fragment.FragmentSubjects;
import com.jalromex.fragment.FragmentVideoList;
import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 主界面：底部五个标签，切换时换上对应的 Fragment
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {
	private String[] texts = { "首页", "题库", "视频", "资讯", "我的" };
	private int[] icons = { R.drawable.menu1, R.drawable.menu2, R.drawable.menu3, R.drawable.menu4,
			R.drawable.icon_default_photo };
	private Class<?>[] fragments = { FragmentHome.class, FragmentSubjects.class, FragmentVideoList.class,
			FragmentOration.class, FragmentMine.class };
	/**
	 * Same length as fragments. A null slot means that tab has never been opened.
	 */
	private Fragment[] added = new Fragment[fragments.length];
	private LinearLayout tabs;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_main_tab);
		tabs = (LinearLayout) findViewById(android.R.id.tabs);
		for (int i = 0; i < texts.length; i++) {
			View item = LayoutInflater.from(this).inflate(R.layout.main_tab_item_view, tabs, false);
			((ImageView) item.findViewById(R.id.icon)).setImageResource(icons[i]);
			((TextView) item.findViewById(R.id.tv_text)).setText(texts[i]);
			// The tag carries the index that onClick casts back to Integer. Weight 1 with width 0
			// gives the five tabs equal widths.
			item.setTag(i);
			item.setOnClickListener(this);
			tabs.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	private void selectTab(int index) {
		// Clicking the active tab again does nothing, which also avoids attaching a fragment that
		// is already attached.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.detach(added[current]);
		}
		if (added[index] == null) {
			added[index] = Fragment.instantiate(this, fragments[index].getName());
			ft.add(R.id.realtabcontent, added[index]);
		} else {
			ft.attach(added[index]);
		}
		ft.commit();
		// Marks only the chosen tab as selected. For example, index 2 selects the third item and
		// clears the other four.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		current = index;
	}
}
