/*
 * Binds each LessonBean to a related-video row. The picture loads through the shared image loader
 * with its path as given. Four labels show the course name, the speaker, the price in 学币 and the
 * play count, each with its own text prefix.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalromex.bean.LessonBean;
import com.jalromex.zhaojiao.MainApp;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class VideoRelativeAdapter extends BaseCommonAdapter<LessonBean> {
	private LayoutInflater mInflater;

	public VideoRelativeAdapter(Context context, List<LessonBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void convert(ViewHolder helper, LessonBean item, int position) {
		ImageView iv = helper.getView(R.id.iv);
		TextView tv_content = helper.getView(R.id.tv_content);
		TextView tv_people = helper.getView(R.id.tv_people);
		TextView tv_count = helper.getView(R.id.tv_count);
		TextView tv_price = helper.getView(R.id.tv_price);
		MainApp.theApp.mImageLoader.displayImage(item.getV_pic(), iv,
				MainApp.theApp.options);
		tv_content.setText(item.getVt_course());
		tv_people.setText("演讲人：" + item.getV_author());
		tv_price.setText("学币："+item.getV_price());
		// The play count comes from getV_paly_count and is concatenated after the prefix, so a
		// count of 0 shows as "播放：0".
		tv_count.setText("播放：" + item.getV_paly_count());
	}

}
