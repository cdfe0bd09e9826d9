/*
 * Shows HTML in a WebView. When the from extra equals 1, it renders the content extra. Otherwise
 * it fetches the about text, whose res string is the HTML. Both paths go through showHtml, which
 * also switches to the content view. A null or malformed reply shows the error view, and tapping
 * that view fetches again.
 */
package com.jalromex.zhaojiao;

import android.view.View;
import android.webkit.WebView;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页内容：from=1 显示传入的 content，否则显示关于我们
 */
public class WebViewActivity extends BaseActivity {
	private WebView webview;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_web_layout;
	}

	@Override
	protected void initView(View view) {
		tv_title.setText(getIntent().getStringExtra("title"));
		webview = (WebView) view.findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		if (getIntent().getIntExtra("from", 0) == 1) {
			showHtml(getIntent().getStringExtra("content"));
		} else {
			getAbout();
		}
	}

	private void showHtml(String html) {
		// With a null base URL and UTF-8 encoding, the string itself is rendered as the page
		// instead of a URL being loaded.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		setMyContentView();
	}

	/**
	 * 获取关于我们
	 */
	private void getAbout() {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if (result == null) {
					setErrorView();
				} else {
					try {
						showHtml(new JSONObject(result).getString("res"));
					} catch (JSONException e) {
						e.printStackTrace();
						setErrorView();
					}
				}
			}
		});
		httpRequest.get(AppDefs.GETABOUTAPP, "", false);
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
	protected void onErrorPagerClick() {
		getAbout();
	}
}
