/*
 * Reads and writes three private SharedPreferences files: "login" holds userid, pic and token,
 * "city" holds cityId and cName, and "firstInfo" holds firstUse. When nothing has been saved, the
 * getters fall back to 0, "" or "城市". A userid of 0 therefore means no user both before the first
 * login and after exitLogin.
 */
package com.jalromex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalromex.zhaojiao.MainApp;

/**
 * 登录信息
 * 
 */
public class LoginUtils {

	private Context mContext;

	public LoginUtils(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 保存登陆的用户信息
	 * 
	 * @param userid
	 * @param pic
	 * @param token
	 */
	public void saveUserInfo(int userid, String pic, String token) {
		SharedPreferences preferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("userid", userid);
		editor.putString("pic", pic);
		editor.putString("token", token);
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		editor.commit();
	}

	/**
	 * 获取用户的userid
	 * 
	 * @return
	 */
	public int getUserid() {
		int mUserid = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).getInt("userid", 0);
		return mUserid;
	}

	/**
	 * 获取用户的头像
	 * 
	 * @return
	 */
	public String getUserPic() {
		String pic = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("pic", "");
		return pic;
	}

	/**
	 * 获取用户的token
	 * 
	 * @return
	 */
	public String getUserToken() {
		String token = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
		return token;
	}

	/**
	 * 保存当前选择的城市 以便于更换城市
	 * 
	 * @param cityId
	 * @param cName
	 */
	public void saveSelectCity(int cityId, String cName) {
		SharedPreferences preferences = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("cityId", cityId);
		editor.putString("cName", cName);
		editor.commit();
	}

	/**
	 * 获取当前选择的城市Id
	 * 
	 * @return
	 */
	public int getSelectCityId() {
		int cityId = mContext.getSharedPreferences("city", Context.MODE_PRIVATE).getInt("cityId", 0);
		return cityId;
	}

	public String getSelectCityName() {
		// Returns "城市" only if no city has ever been saved.
		String cityName = mContext.getSharedPreferences("city", Context.MODE_PRIVATE).getString("cName", "城市");
		return cityName;
	}

	public void exitLogin() {
		saveUserInfo(0, "", "");
		// Logout stores the city name "江苏" with id 0, so after a logout getSelectCityName returns
		// "江苏", while a fresh install returns "城市".
		saveSelectCity(0 ,"江苏");
		// Also clears the in-memory user id, which would otherwise keep the old value after the
		// stored one is reset.
		MainApp.theApp.userId = 0;
	}

	/**
	 * 保存是否是第一次启动App
	 * 
	 * @param status
	 * 
	 */
	public void saveFirstUse(int status) {
		SharedPreferences preferences = mContext.getSharedPreferences("firstInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("firstUse", status);
		editor.commit();
	}

	/**
	 * 获取用户是第几次使用App
	 * 
	 * @return
	 */
	public int getFirstUse() {
		// Gives 0 when saveFirstUse has never been called.
		int type = mContext.getSharedPreferences("firstInfo", Context.MODE_PRIVATE).getInt("firstUse", 0);
		return type;
	}
}
