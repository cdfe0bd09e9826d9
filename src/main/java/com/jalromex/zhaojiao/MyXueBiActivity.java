/*
 * Shows a screen with one pay button that opens ChongZhiActivity; the back arrow (iv_left)
 * finishes the activity.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalromex.base.BaseActivity;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

public class MyXueBiActivity extends BaseActivity {
		private Button bt_pay;
	@Override
	protected int getLayoutId() {
		return R.layout.ac_my_xuebi_layout;
	}

	@Override
	protected void initView(View view) {
		tv_title.setText("学币");
		// Nothing is fetched, so the content state is set at once and initData stays empty.
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		bt_pay=(Button) view.findViewById(R.id.bt_pay);
		bt_pay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
            	 Intent intent = new Intent(MyXueBiActivity.this, ChongZhiActivity.class);
                 startActivity(intent);
                break;
             case R.id.iv_left:
            	 finish();
                break;
          
        }
    }

	@Override
	protected void onErrorPagerClick() {
		
	}

}
