/*
 * Renders the second and third levels of a topic tree as an expandable list. Each ChildTopicBean
 * in mChilds is a group row showing its ms point and name, and each TopicBean in its exa list is a
 * child row showing its me point. Both row kinds take their title colour from type. Tapping a
 * group row's edit icon opens MoniTiMuActivity with from=2 and the group's ms id. Tapping a child
 * row, or its edit icon, opens it with from=3 and the topic's me id.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalromex.bean.ChildTopicBean;
import com.jalromex.bean.TopicBean;
import com.jalromex.zhaojiao.MoniTiMuActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.List;

/***
 * 二级Adapter
 */
public class ChildAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to inflate rows, look up colours and call startActivity. The click handlers add no
	 * FLAG_ACTIVITY_NEW_TASK, so this is expected to be an Activity context.
	 */
	private Context mContext;
	/**
	 * Held as passed in, not copied, so later changes by the caller are seen by the next
	 * getGroupCount and getGroupView calls.
	 */
	private List<ChildTopicBean> mChilds;
	private int type;// 1 时标题为白色，其他为黑色

	public ChildAdapter(Context context, List<ChildTopicBean> childs, int type) {
		mContext = context;
		mChilds = childs;
		this.type = type;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null exa list gives 0, so the list never asks for child views of such a group.
		return mChilds.get(groupPosition).getExaList() != null ? mChilds.get(
				groupPosition).getExaList().size() : 0;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Returns the child's me point text rather than the TopicBean itself, and null when the
		// exa list is null or empty.
		return mChilds.get(groupPosition).getExaList() != null
				&& mChilds.get(groupPosition).getExaList().size() > 0 ? mChilds
				.get(groupPosition).getExaList().get(childPosition)
				.getMe_point() : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A fresh row and ChildHolder are inflated on each call, and the holder constructor
		// applies the type-based title colour.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.elv_child_child_item_layout, null);
		ChildHolder holder = new ChildHolder(view);
		// pBean is final so that both click listeners below can capture the topic bound in this
		// call.
		final TopicBean pBean = mChilds.get(groupPosition).getExaList()
				.get(childPosition);

		holder.tv_title.setText(pBean.getMe_point());
		// Both the edit icon and the whole row launch MoniTiMuActivity with from=3 and the topic's
		// me id, so either tap opens the same exercise.
		holder.iv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, MoniTiMuActivity.class);
				intent.putExtra("from", 3);
				intent.putExtra("id", pBean.getMe_id());
				mContext.startActivity(intent);
			}
		});
		
		holder.rl_child.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, MoniTiMuActivity.class);
				intent.putExtra("from", 3);
				intent.putExtra("id", pBean.getMe_id());
				mContext.startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null when mChilds is null or empty, and otherwise the group bean at that
		// position.
		return mChilds != null && mChilds.size() > 0 ? mChilds
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups instead of throwing.
		return mChilds != null ? mChilds.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are recycled: the holder is stored as the view's tag on first inflation and
		// read back later. update() rebinds the text, colour and listener each time, so a reused
		// row shows only the current group.
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.elv_child_item_layout, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.update(mChilds.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report selectable, so the list passes their clicks to any
		// OnChildClickListener set on it.
		return true;
	}

	/***
	 * child ViewHolder
	 */
	class ChildHolder {

		private RelativeLayout rl_child;
		private TextView tv_title;
		private ImageView iv_edit;

		/**
		 * Finds the views by id and sets the title colour once, which is enough because each
		 * ChildHolder belongs to one freshly inflated row.
		 */
		public ChildHolder(View v) {
			rl_child = (RelativeLayout) v.findViewById(R.id.rl_child);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			if (type == 1) {
				tv_title.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				tv_title.setTextColor(mContext.getResources().getColor(
						R.color.black_txt));
			}
			iv_edit = (ImageView) v.findViewById(R.id.iv_edit);
		}
	}

	/***
	 * parent ViewHolder
	 */
	class GroupHolder {

		private TextView tv_title, tv_count;
		private ImageView iv_edit;

		public GroupHolder(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_count = (TextView) v.findViewById(R.id.tv_count);
			iv_edit = (ImageView) v.findViewById(R.id.iv_edit);
		}

		/**
		 * The title is ms point and ms name joined by one space, for example point "1.2" and name
		 * "Sets" give "1.2 Sets". A new edit listener capturing this model replaces the one left
		 * from the row's previous group.
		 */
		public void update(final ChildTopicBean model) {

			tv_title.setText(model.getMs_point() + " " + model.getMs_name());

			if (type == 1) {
				tv_title.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				tv_title.setTextColor(mContext.getResources().getColor(
						R.color.black_txt));
			}
			iv_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							MoniTiMuActivity.class);
					// from=2 with the ms id marks this second level, between the parent rows' 1
					// and the child rows' 3.
					intent.putExtra("from", 2);
					intent.putExtra("id", model.getMs_id());
					mContext.startActivity(intent);
				}
			});
		}
	}
}
