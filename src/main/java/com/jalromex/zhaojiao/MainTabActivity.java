package com.jalromex.zhaojiao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalromex.fragment.FragmentHome;
import com.jalromex.fragment.FragmentMine;
import com.jalromex.fragment.FragmentOration;
import com.jalromex.fragment.FragmentSubjects;
import com.jalromex.fragment.FragmentVideoList;
import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 主界面：五个标签
 */
public class MainTabActivity extends FragmentActivity {
	private String[] texts = { "首页", "题库", "视频", "资讯", "我的" };
	private int[] icons = { R.drawable.menu1, R.drawable.menu2, R.drawable.menu3, R.drawable.menu4,
			R.drawable.icon_default_photo };
	private Class<?>[] fragments = { FragmentHome.class, FragmentSubjects.class, FragmentVideoList.class,
			FragmentOration.class, FragmentMine.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_main_tab);
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < texts.length; i++) {
			View item = LayoutInflater.from(this).inflate(R.layout.main_tab_item_view, null);
			((ImageView) item.findViewById(R.id.icon)).setImageResource(icons[i]);
			((TextView) item.findViewById(R.id.tv_text)).setText(texts[i]);
			tabHost.addTab(tabHost.newTabSpec(texts[i]).setIndicator(item), fragments[i], null);
		}
	}
}
