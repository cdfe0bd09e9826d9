package com.jalromex.zhaojiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jaltania.sc.zhaojiaoapp.R;

/**
 * Splash screen that waits one second and then routes the user. A stored first-use value of 0
 * sends the user to the intro pager and stores 1000; any other value opens MainTabActivity. Both
 * paths disable the transition animation and finish this screen.
 */
public class WelcomeActivity extends Activity {

	private Runnable runnable;
	private Handler handle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_welcome);

		handle = new Handler();
		runnable = new Runnable() {
			public void run() {
				if (MainApp.theApp.mLoginUtils.getFirstUse() == 0) {
					MainApp.theApp.mLoginUtils.saveFirstUse(1000);
					Intent intent = new Intent(WelcomeActivity.this,
							FirstUseViewPagerActivity.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							MainTabActivity.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				}
			}
		};
		handle.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable means leaving within the first second cancels the
		// navigation.
		handle.removeCallbacks(runnable);
		super.onDestroy();
	}
}
