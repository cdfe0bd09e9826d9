/*
 * Reads an amount from the text field and, when the pay button is pressed, sends it with the
 * stored user id and token as a GET request, then shows the server's res string in a toast. The
 * screen loads nothing first, so initView switches the state view straight to content, and the
 * back icon only finishes the activity.
 */
package com.jalromex.zhaojiao;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值学币
 */
public class ChongZhiActivity extends BaseActivity {
	private EditText et_money;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_chongzhi_layout;
	}

	@Override
	protected void initView(View view) {
		tv_title.setText("充值");
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		et_money = (EditText) view.findViewById(R.id.et_money);
		view.findViewById(R.id.bt_pay).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay:
			// Trimmed, so input of only spaces counts as empty and never reaches pay. Any other
			// text is passed on exactly as typed.
			String money = et_money.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			} else {
				pay(money);
			}
			break;
		case R.id.iv_left:
			finish();
			break;
		}
	}

	/**
	 * 创建充值
	 */
	private void pay(String money) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				// A null result means the request failed and gets a fixed network toast. A reply
				// without a res key only prints the stack trace and shows no toast.
				if (result == null) {
					Toast.makeText(ChongZhiActivity.this, "网络不稳定！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						String res = new JSONObject(result).getString("res");
						Toast.makeText(ChongZhiActivity.this, res, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(AppDefs.CREATECHARGE, "u_id=" + MainApp.theApp.userId + "&token="
				+ MainApp.theApp.mLoginUtils.getUserToken() + "&money=" + money, true);
	}

	@Override
	protected void onErrorPagerClick() {

	}
}
