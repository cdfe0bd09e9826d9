/*
 * Shows a grid of thirteen entries all titled 数学, built in initData over mList, with the adapter
 * created in initView. The next button closes this screen together with SelectMyExamActivity and
 * SelectMyCityActivity through AppManager, ending the picker chain in one step. No item listener
 * is registered on the grid.
 */
package com.jalromex.zhaojiao;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalromex.adapter.SelectCityAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.RegisterInfoBean;
import com.jalromex.util.AppManager;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMyMajorActivity extends BaseActivity {
	private GridView gv_select;
	private SelectCityAdapter adapter;
	List<RegisterInfoBean> mList=new ArrayList<RegisterInfoBean>();
	private TextView iv_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_next:
			// finishActivity is given each class of the chain, including this one, so closing the
			// earlier screens does not depend on back navigation.
			AppManager.getAppManager().finishActivity(SelectMyMajorActivity.class);
			AppManager.getAppManager().finishActivity(SelectMyExamActivity.class);
			AppManager.getAppManager().finishActivity(SelectMyCityActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_select_major_layout;
	}

	@Override
	protected void initView(View view) {
		topView.setVisibility(View.GONE);
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		iv_next=(TextView)findViewById(R.id.iv_next);
		iv_next.setOnClickListener(this);
		gv_select=(GridView)findViewById(R.id.gv_select);
		adapter=new SelectCityAdapter(this, mList, R.layout.list_select_item);
		gv_select.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Thirteen identical entries; the refresh below redraws them because the adapter was built
		// on this same list in initView.
		for(int i=0;i<13;i++){
			RegisterInfoBean bean=new RegisterInfoBean();
			bean.setTitle("数学");
			mList.add(bean);
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onErrorPagerClick() {

	}
}
