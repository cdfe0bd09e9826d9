/*
 * Shows a single-page list of lesson categories for the "type" passed in the Intent, built on
 * BaseListActivity, which provides tv_title, mPullRefreshView, listview and the content and error
 * views. The extras are read in onBeforeSetContentLayout, initMyView binds the adapter and turns
 * off load-more, and initial load, pull-to-refresh and a tap on the error page all call
 * getVideosList, which replaces mList with the server's list.
 */
package com.jalromex.zhaojiao;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.VideoListAdapter;
import com.jalromex.base.BaseListActivity;
import com.jalromex.bean.LessonClassBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoTopListActivity extends BaseListActivity {

	/** 标题 - 传递过来 */
	private String title;
	/** 类型 - 传递过来 */
	private int type;

	private List<LessonClassBean> mList = new ArrayList<LessonClassBean>();

	private VideoListAdapter adapter;

	@Override
	protected void onBeforeSetContentLayout() {
		// A missing "type" extra defaults to 0 and is sent to the server as is.
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
	}

	@Override
	public void headRefresh() {
		getVideosList();
	}

	@Override
	public void loadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void initMyView() {

		tv_title.setText(title);

		// Paging is off, so loadMore stays empty and each refresh reloads the whole list.
		mPullRefreshView.setLoadMoreEnable(false);
		adapter = new VideoListAdapter(this, mList, R.layout.list_item_video, 0);
		listview.setAdapter(adapter);

	}

	@Override
	protected void initData() {
		getVideosList();
	}

	@Override
	protected void onErrorPagerClick() {
		getVideosList();
	}

	// 获取视频列表
	private void getVideosList() {
		HttpRequest httpRequest = new HttpRequest(VideoTopListActivity.this,
				new HttpRequestCallback<String>() {
					@Override
					public void onResult(String result) {
						// The header refresh is finished first, so the spinner stops whatever the
						// outcome.
						mPullRefreshView.onHeaderRefreshFinish();
						if (result == null) {
							setErrorView();
						}
						try {
							// "res" holds the JSON array text, which Gson turns into
							// LessonClassBean objects; a null list keeps the old rows.
							String res = new JSONObject(result)
									.getString("res");
							Gson gson = new Gson();
							Type type = new TypeToken<List<LessonClassBean>>() {
							}.getType();
							List<LessonClassBean> tempList = gson.fromJson(res,
									type);
							if (tempList != null) {
								mList.clear();
								mList.addAll(tempList);
							}
							// The content view is switched in before notifying the adapter, so a
							// refresh after an error shows the list again.
							setMyContentView();
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							setErrorView();
						}
					}
				});
		httpRequest.get(AppDefs.GETVEDIOINDEX2, "type=" + type,
				false);
	}
}
