/*
 * Holds process-wide state through the static theApp, which is null until onCreate runs: the login
 * helper, the stored user id, the selected subject and city, the screen width and a configured
 * image loader.
 */
package com.jalromex.zhaojiao;

import android.app.Application;

import com.jalromex.util.LoginUtils;
import com.jaltania.sc.zhaojiaoapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApp extends Application {
	public static MainApp theApp;
	public LoginUtils mLoginUtils;
	/** 0 表示未登录 */
	public int userId;
	/** 选择的科目，0 表示未选 */
	public int mn_type;
	public String mn_types = "选择\n考试类型";
	/** 定位的城市（无定位时为空） */
	public String curCity = "";
	public int curCityId;
	public int width;
	public ImageLoader mImageLoader;
	public DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		theApp = this;
		mLoginUtils = new LoginUtils(this);
		userId = mLoginUtils.getUserid();
		width = getResources().getDisplayMetrics().widthPixels;
		mImageLoader = ImageLoader.getInstance();
		// The loader must be initialised before any display call. Images are cached in memory and
		// on disk, with fixed drawables for an empty URI and for a failed load.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_photo)
				.showImageOnFail(R.drawable.bg_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
