/*
 * Binds each LessonClassBean to a section row. tv_class shows the class's course name and opens
 * VideoCatagoryListActivity. ll_lesson is rebuilt with one card per LessonBean in the vedios list,
 * and each card opens VideoDetailActivity. The from value given at construction switches three
 * things together: the from extra sent to the category screen, whether image paths get
 * AppDefs.HTTP_URL prepended, and the isBuy extra sent to the detail screen.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalromex.bean.LessonBean;
import com.jalromex.bean.LessonClassBean;
import com.jalromex.util.AppDefs;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.VideoCatagoryListActivity;
import com.jalromex.zhaojiao.VideoDetailActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class VideoListAdapter extends BaseCommonAdapter<LessonClassBean> {
	private LayoutInflater mInflater;
	private int from;// 1 表示已购买，其他为未购买
	public VideoListAdapter(Context context, List<LessonClassBean> mDatas,
			int itemLayoutId,int from) {
		super(context, mDatas, itemLayoutId);
		mInflater=LayoutInflater.from(context);
		this.from=from;
	}

	@Override
	public void convert(ViewHolder helper, final LessonClassBean item, int position) {
		TextView tv_class=helper.getView(R.id.tv_class);
		LinearLayout ll_lesson=helper.getView(R.id.ll_lesson);
		tv_class.setText(item.getVt_course());
		tv_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VideoCatagoryListActivity.class);
				// Maps this adapter's from onto the category screen's value: 1 becomes 2, and
				// anything else becomes 0.
				if(from==1){
					intent.putExtra("from", 2);
				}else{
					intent.putExtra("from", 0);
				}
				// vt_id and title carry the class to the next screen; item is final so that the
				// listener sees the bean bound in this call.
				intent.putExtra("vt_id", item.getVt_id());
				intent.putExtra("title", item.getVt_course());
				mContext.startActivity(intent);
			}
		});
		addItem(item, ll_lesson);
	}
	
	private void addItem(final LessonClassBean item, LinearLayout ll_lesson) {
		// Clearing first stops a recycled row from stacking cards left from earlier binds.
		ll_lesson.removeAllViews();
		if (item.getVedios() != null) {
			for(final LessonBean bean:item.getVedios()){
				View itemView = mInflater.inflate(
						R.layout.list_item_child_video, null);
				LinearLayout ll=(LinearLayout) itemView.findViewById(R.id.ll);
				ImageView iv_video=(ImageView) itemView.findViewById(R.id.iv_video);
				TextView tv_people=(TextView) itemView.findViewById(R.id.tv_people);
				TextView tv_price=(TextView) itemView.findViewById(R.id.tv_price);
				// With from==1 the picture path is used as is; otherwise AppDefs.HTTP_URL is
				// prepended by plain string concatenation.
				if(from==1){
					MainApp.theApp.mImageLoader.displayImage(bean.getV_pic(),iv_video, MainApp.theApp.options);
				}else{
					MainApp.theApp.mImageLoader.displayImage(AppDefs.HTTP_URL+bean.getV_pic(),iv_video, MainApp.theApp.options);
				}
				tv_people.setText("演讲人："+bean.getV_author());
				tv_price.setText("学币："+bean.getV_price());
				// The card is half of MainApp.theApp.width wide and four fifths of that tall, so a
				// width of 1080 gives 540 by 432.
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(MainApp.theApp.width/2, MainApp.theApp.width/2/5*4);
				ll.setLayoutParams(lp);
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, VideoDetailActivity.class);
						// The whole LessonBean goes in as the videobean extra, so LessonBean must
						// be Serializable or Parcelable for putExtra to accept it.
						intent.putExtra("videobean", bean);
						if(from==1){
							// isBuy is true exactly when from==1, matching the image-path choice
							// above.
							intent.putExtra("isBuy", true);
						}else{
							intent.putExtra("isBuy", false);
						}
						mContext.startActivity(intent);						
					}
				});
				ll_lesson.addView(itemView);
			}
		}
	}
}
