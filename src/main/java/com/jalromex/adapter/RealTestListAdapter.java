/*
 * Binds each RealTestBean to a row: tv_test shows its zn title and tv_price shows its zn price
 * followed by 学币, so a price of 20 shows as "20学币".
 */
package com.jalromex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalromex.bean.RealTestBean;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

/**
 * 
 * 真题Adapter
 * 
 */
public class RealTestListAdapter extends BaseCommonAdapter<RealTestBean> {

	public RealTestListAdapter(Context context, List<RealTestBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, RealTestBean item, int position) {

		TextView tv_price = helper.getView(R.id.tv_price);
		TextView tv_test = helper.getView(R.id.tv_test);
		
		tv_price.setText(item.getZn_price()+"学币");
		tv_test.setText(item.getZn_title());
	}

}
