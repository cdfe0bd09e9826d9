/*
 * Binds each TiMuBean to one row through BaseCommonAdapter: tv_title shows its zt type and
 * tv_content shows its zt content. The layout passed as itemLayoutId must contain both ids.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalromex.bean.TiMuBean;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

public class CollectionTimuAdapter extends BaseCommonAdapter<TiMuBean> {

	public CollectionTimuAdapter(Context context, List<TiMuBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, TiMuBean item, int position) {
		TextView tv_title = helper.getView(R.id.tv_title);
		TextView tv_content = helper.getView(R.id.tv_content);
		tv_title.setText(item.getZt_type());
		tv_content.setText(item.getZt_content());
	}

}
