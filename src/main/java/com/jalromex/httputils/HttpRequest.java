/*
 * Wraps AsyncHttpClient for three kinds of request: a form POST, a form POST with one attached
 * file, and a GET that can be cached. Each request reports the response body as a String through
 * the one callback given to the constructor, or null on failure. One ProgressDialog, built in the
 * constructor, is shown before a request when isShow is true and the activity is not finishing,
 * and the response handler dismisses it. Only get uses the ACache set by setCache, and it keys
 * entries by url + "?" + value.
 */
package com.jalromex.httputils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.jalromex.cache.ACache;
import com.jalromex.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

public class HttpRequest {
	/**
	 * Shared by every request made through this instance, so two requests in flight cannot be told
	 * apart by the results they deliver.
	 */
	private HttpRequestCallback callback;
	/**
	 * A single dialog for all requests, so the first of two overlapping requests to finish
	 * dismisses it for both.
	 */
	private ProgressDialog mpDialog;
	private Activity context;
	/**
	 * Stays null until setCache is called; while it is null, get neither reads nor writes a cache.
	 */
	private ACache aCache;
	private boolean isCache ;
	public HttpRequest(Activity context, final HttpRequestCallback callback) {
		this.callback = callback;
		this.context = context;
		mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("正在加载...");
		mpDialog.setIndeterminate(false);
		// The user can dismiss the dialog, but the listener below does nothing, so the request
		// keeps running and the callback still fires.
		mpDialog.setCancelable(true);
		mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	public void setCache(File outPutFile){
		// Turns on caching for get only; postForString and upLoadFile never touch aCache.
		aCache = ACache.get(outPutFile);
	}
	
	/**
	 * 表单的提交
	 * 
	 * @param url
	 * @param keys
	 * @param vlues
	 * @param isShow
	 */
	public void postForString(final String url, String[] keys, Object[] vlues, final boolean isShow) {
		// 请求对象
		AsyncHttpClient httpclient = new AsyncHttpClient();
		// Skipping the dialog for a finishing activity avoids showing a window on an activity that
		// is closing.
		if (isShow && !context.isFinishing()) {
			mpDialog.show();
		}
		// 表单数据对象
		RequestParams params = new RequestParams();
		try {
			// Keys and values are paired by index. If there are 3 keys but 2 values, the third put
			// throws, the catch prints the error, and the request is still sent with two fields.
			for (int i = 0; i < keys.length; i++) {
				params.put(keys[i], vlues[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpclient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 with a body counts here; for any other success code the callback
				// is not invoked.
				if (statusCode == 200 && responseBody != null) {
					// 把字节数组转成字符串
					String str = new String(responseBody);
					// The bytes were decoded with the platform default charset.
					LogUtil.d(str);
					if (isShow && mpDialog.isShowing() && !context.isFinishing()) {
						mpDialog.dismiss();
					}
					callback.onResult(str);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				LogUtil.d("-fail->" + error.getMessage() + "--->" + statusCode);// 当http请求失败
				if (isShow && mpDialog.isShowing() && !context.isFinishing()) {
					mpDialog.dismiss();
				}
				// Null tells the callback the request failed, so callers must check for it before
				// parsing.
				callback.onResult(null);
			}
		});
	}

	/**
	 * 文件上传
	 * 
	 * @param url
	 * @param keys
	 * @param vlues
	 * @param file_key
	 * @param file
	 * @param isShow
	 */
	public void upLoadFile(final String url, String[] keys, Object[] vlues, String file_key,
			File file, final boolean isShow) {
		// 请求对象
		AsyncHttpClient httpclient = new AsyncHttpClient();
		if (isShow && !context.isFinishing()) {
			mpDialog.show();
		}

		// 表单数据对象
		RequestParams params = new RequestParams();
		try {
			for (int i = 0; i < keys.length; i++) {
				params.put(keys[i], vlues[i]);
			}
			// If this put throws, for example for a missing file, the error is only printed and
			// the POST goes out without the file field.
			params.put(file_key, file, "image/png|image/gif|image/jpeg|image/jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpclient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					// 把字节数组转成字符串
					String str = new String(responseBody);
					LogUtil.d(str);
					if (isShow && mpDialog.isShowing() && !context.isFinishing()) {
						mpDialog.dismiss();
					}
					callback.onResult(str);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Log.e("appdebug", "-fail->" + error.getMessage() + "--->" + statusCode);// 当http请求失败
				if (isShow && mpDialog.isShowing() && !context.isFinishing()) {
					mpDialog.dismiss();
				}
				callback.onResult(null);
			}
		});
	}
	
	/**
	 * The value is appended raw after "?", so it must already be an encoded query such as
	 * "id=5&page=1". The same joined string serves as the cache key.
	 */
	public void get(final String url,final String value, final boolean isShow) {
		
		if (aCache != null) {
			// On a hit the callback runs synchronously, before get returns, with no dialog and no
			// network call.
			String str = aCache.getAsString(url+"?"+value);
			if (str != null) {
				callback.onResult(str);
				return;
			}
		}
	
		// 请求对象
		AsyncHttpClient httpclient = new AsyncHttpClient();
		if (isShow && !context.isFinishing()) {
			mpDialog.show();
		}
		LogUtil.d(url+"?"+value);
		httpclient.get(url+"?"+value, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					// 把字节数组转成字符串
					String str = new String(responseBody);
					LogUtil.d(str);
					if (aCache != null) {
						// A fresh 200 body is stored under the same key with a save time of 60*60
						// = 3600.
						aCache.put(url+"?"+value, str, 60*60);
					}
					if (isShow && mpDialog.isShowing() && !context.isFinishing()) {
						mpDialog.dismiss();
					}
					callback.onResult(str);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (isShow && mpDialog.isShowing() && !context.isFinishing()) {
					mpDialog.dismiss();
				}
				if (aCache != null) {
					// Because a cache hit already returned earlier, this lookup yields a value
					// only if another request filled the key in the meantime; otherwise it passes
					// null.
					callback.onResult(aCache.getAsString(url+"?"+value));
				}else {
					callback.onResult(null);
				}
			}
		});
	}
	
}
