/*
 * Binds each LessonClassBean to a row whose ll_lesson container is refilled with one inflated
 * list_item_child_my_dingyue view per entry in its vedios list. Each inner view gets a fixed size
 * here, but no data and no click handling.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalromex.bean.LessonBean;
import com.jalromex.bean.LessonClassBean;
import com.jalromex.zhaojiao.MainApp;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class DingYueListAdapter extends BaseCommonAdapter<LessonClassBean> {
	private LayoutInflater mInflater;

	public DingYueListAdapter(Context context, List<LessonClassBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void convert(ViewHolder helper, LessonClassBean item, int position) {
		TextView view = helper.getView(R.id.tv_class);
		LinearLayout ll_lesson = helper.getView(R.id.ll_lesson);

		addItem(item, ll_lesson);

	}

	private void addItem(LessonClassBean item, LinearLayout ll_lesson) {
		// Clearing first stops a recycled row from keeping the previous item's views and growing
		// on each bind.
		ll_lesson.removeAllViews();
		if (item.getVedios() != null) {
			for (LessonBean bean : item.getVedios()) {
				View itemView = mInflater.inflate(
						R.layout.list_item_child_my_dingyue, null);
				LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll);
				// Width is a third of MainApp.theApp.width, and height is two thirds of that,
				// using integer division. A width of 1080 gives 360 by 240, and a width of 1000
				// gives 333 by 222.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MainApp.theApp.width / 3,
						MainApp.theApp.width / 3 / 3 * 2);
				ll.setLayoutParams(lp);
				ll_lesson.addView(itemView);
			}
		}
	}

}
