/*
 * Collects feedback text, contact details and a name from three fields, and refuses to send when
 * the feedback text is empty. Each non-empty value is URL-encoded as UTF-8 and sent with the user
 * id as the query of a GET request. The reply's boolean "state" picks a success or a failure
 * toast.
 */
package com.jalromex.zhaojiao;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.AppManager;
import com.jalromex.view.ClearEditText;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

	private ImageView iv_left;
	private TextView tv_title, tv_right;
	private ClearEditText et_advise, et_lianxi, et_name;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// The screen is closed through AppManager rather than by calling finish directly.
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.tv_right:// 提交
			String content = et_advise.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请填写您的意见或者建议！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Encoding is needed because the values are joined into a query string, e.g.
					// "&" becomes "%26" and so cannot split a parameter.
					content = URLEncoder.encode(content, "utf-8");
					String lianxi = et_lianxi.getText().toString();
					// Empty optional fields are sent as empty values, e.g. "f_tel=&".
					if (TextUtils.isEmpty(lianxi)) {
						lianxi = "";
					} else {
						lianxi = URLEncoder.encode(lianxi, "utf-8");
					}
					String name = et_name.getText().toString();
					if (TextUtils.isEmpty(name)) {
						name = "";
					} else {
						name = URLEncoder.encode(name, "utf-8");
					}
					feedBack(content, lianxi, name);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_feedback_layout;
	}

	@Override
	protected void initView(View view) {
		topView.setVisibility(View.GONE);
		initTopBar(view);
		// Switches straight to the content state because this screen loads no data.
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

		et_advise = (ClearEditText) findViewById(R.id.et_advise);
		et_lianxi = (ClearEditText) findViewById(R.id.et_lianxi);
		et_name = (ClearEditText) findViewById(R.id.et_name);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onErrorPagerClick() {

	}

	private void initTopBar(View view) {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		iv_left = (ImageView) view.findViewById(R.id.iv_left);

		tv_title.setText("意见反馈");
		tv_right.setText("提交");

		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	/**
	 * 意见反馈
	 * 
	 * @param f_content
	 *            反馈内容
	 * @param f_tel
	 *            联系方式
	 * @param f_name
	 *            姓名
	 */
	private void feedBack(String f_content, String f_tel, String f_name) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				// A null result is reported as a network problem.
				if (result == null) {
					Toast.makeText(FeedBackActivity.this, "网络不稳定！", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						boolean state = json.getBoolean("state");
						if (state) {
							Toast.makeText(FeedBackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FeedBackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// An unparsable reply or a missing "state" field is reported to the user
						// the same way as a failed submit.
						e.printStackTrace();
						Toast.makeText(FeedBackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		httpRequest.get(AppDefs.ADDSUGGEST,
				"f_content=" + f_content + "&f_tel=" + f_tel + "&f_name=" + f_name + "&f_u_id=" + MainApp.theApp.userId,
				true);
	}
}
