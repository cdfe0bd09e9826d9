/*
 * A static screen: it only sets its title and shows its layout in the content state. It loads no
 * data, so the error-page callback is empty, and the back icon finishes it.
 */
package com.jalromex.zhaojiao;

import android.view.View;

import com.jalromex.base.BaseActivity;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

/**
 * 任务
 */
public class RenWuActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.ac_renwu_layout;
	}

	@Override
	protected void initView(View view) {
		tv_title.setText("任务");
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	@Override
	protected void initData() {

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

	}
}
