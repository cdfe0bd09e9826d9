/*
 * Binds each RegisterInfoBean to a single-text row by putting its title into tv_name. The layout
 * passed as itemLayoutId must contain that id.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalromex.bean.RegisterInfoBean;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class SelectCityAdapter extends BaseCommonAdapter<RegisterInfoBean> {

	public SelectCityAdapter(Context context, List<RegisterInfoBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, RegisterInfoBean item, int position) {
		
		TextView tv_name = helper.getView(R.id.tv_name);
		tv_name.setText(item.getTitle());
	}

}
