package com.jalromex.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// 已结束的不再保留
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishActivity(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				it.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
