/*
 * Binds each OrationBean to a row. It shows the bean's i title and i date, and loads its i pic
 * into iv_icon through the app-wide image loader using the shared options on MainApp.theApp.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalromex.bean.OrationBean;
import com.jalromex.zhaojiao.MainApp;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class OrationAdapter extends BaseCommonAdapter<OrationBean> {

	public OrationAdapter(Context context, List<OrationBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, OrationBean item, int position) {

		ImageView iv_icon = helper.getView(R.id.iv_icon);
		TextView tv_title = helper.getView(R.id.tv_title);
		TextView tv_time = helper.getView(R.id.tv_time);

		tv_title.setText(item.getI_title());
		tv_time.setText(item.getI_date());
		// The picture path is passed to the loader as is, with no base URL prepended.
		MainApp.theApp.mImageLoader.displayImage(item.getI_pic(),
				iv_icon, MainApp.theApp.options);
	}

}
