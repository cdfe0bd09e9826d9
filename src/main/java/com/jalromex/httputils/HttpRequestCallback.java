package com.jalromex.httputils;

/**
 * 网络请求回调，失败时 result 为 null
 */
public interface HttpRequestCallback<T> {
	void onResult(T result);
}
