/*
 * Binds each LessonBean to a cell: it sizes the image, loads the video picture through the shared
 * image loader with the path as given, and fills the course title, speaker and price labels with
 * their prefixes.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalromex.bean.LessonBean;
import com.jalromex.zhaojiao.MainApp;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class VideoCatagoryListAdapter extends BaseCommonAdapter<LessonBean> {
	private LayoutInflater mInflater;
	public VideoCatagoryListAdapter(Context context, List<LessonBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public void convert(ViewHolder helper, LessonBean item, int position) {
		ImageView iv=helper.getView(R.id.iv);
		TextView tv_title=helper.getView(R.id.tv_title);
		TextView tv_people=helper.getView(R.id.tv_people);
		TextView tv_price=helper.getView(R.id.tv_price);
		// The image is half of MainApp.theApp.width wide and three fifths of that tall, using
		// integer division, so a width of 1080 gives 540 by 324.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(MainApp.theApp.width/2,MainApp.theApp.width/2/5*3);
		iv.setLayoutParams(lp);
		MainApp.theApp.mImageLoader.displayImage(item.getV_pic(),iv, MainApp.theApp.options);
		tv_title.setText(item.getVt_course());
		tv_people.setText("演讲人："+item.getV_author());
		tv_price.setText("学币："+item.getV_price());
	}

}
