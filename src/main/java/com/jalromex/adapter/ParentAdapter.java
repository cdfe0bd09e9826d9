/*
 * Top level of a three-level topic tree built from nested expandable lists. Each ParantTopicBean
 * is a group row showing its mn point and name. Each ChildTopicBean in its sec list becomes a
 * child row that is itself a new inner expandable list, driven by a ChildAdapter over only that
 * one bean, so it appears as a single inner group with its exa topics beneath it. Child clicks in
 * the inner lists are reported with all three positions to the optional
 * OnChildTreeViewClickListener. Edit icons on parent rows open MoniTiMuActivity with from=1 and
 * the mn id.
 */
package com.jalromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalromex.bean.ChildTopicBean;
import com.jalromex.bean.ParantTopicBean;
import com.jalromex.view.MyExpandListView;
import com.jalromex.zhaojiao.MoniTiMuActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;

public class ParentAdapter extends BaseExpandableListAdapter {

    /**
     * Read at click time, so it may be set after rows are shown; while it is null, inner child
     * clicks are not reported.
     */
    private OnChildTreeViewClickListener mTreeViewClickListener;
    /**
     * Passed unchanged to every ChildAdapter created in getChildView.
     */
    private int type=0;// 1 时二级标题为白色，其他为黑色
    private Context mContext;
    /**
     * Held as passed in, not copied, and indexed directly with the positions the list supplies.
     */
    private ArrayList<ParantTopicBean> mParents;

    public ParentAdapter(Context context, ArrayList<ParantTopicBean> parents,int type) {
        mContext = context;
        mParents = parents;
        this.type=type;
    }

    @Override
    public ChildTopicBean getChild(int groupPosition, int childPosition) {
        // A null secList is never reached here, because getChildrenCount then reports 0.
        return mParents.get(groupPosition).getSecList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mParents.get(groupPosition).getSecList()!=null?mParents.get(groupPosition).getSecList().size():0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	
        // Each call builds a fresh inner list and a fresh ChildAdapter instead of reusing
        // convertView.
        ExpandableListView eListView = getExpandableListView();
        // Wrapping the single child in a one-element list makes ChildAdapter show it as group 0 of
        // the inner list.
        ArrayList<ChildTopicBean> childs = new ArrayList<ChildTopicBean>();
        ChildTopicBean child = getChild(groupPosition, childPosition);
        childs.add(child);
        
        ChildAdapter childAdapter = new ChildAdapter(mContext, childs,type);
        eListView.setAdapter(childAdapter);
        // groupPosition and childPosition are captured from this call, while childIndex comes from
        // the inner list. For example, the third topic under outer child 1 of group 0 reports (0,
        // 1, 2). Returning false leaves the click unconsumed.
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupIndex, int childIndex, long id) {
                if (mTreeViewClickListener != null) {
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, childIndex);
                }
                return false;
            }
        });
        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
               
            }
        });
        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
              
            }
        });
        return eListView;
    }

    /**
     * Builds an inner list at full width with wrap-content height, indented by the
     * parent_expandable_list_group_padding_left dimension, and with no dividers between rows or
     * children.
     */
    public ExpandableListView getExpandableListView() {
        MyExpandListView mExpandableListView = new MyExpandListView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mExpandableListView.setLayoutParams(lp);
        mExpandableListView.setPadding((int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_group_padding_left), 0, 0, 0);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setChildDivider(null);
        return mExpandableListView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mParents != null ? mParents.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Recycles group rows through the view tag, the same way ChildAdapter does. update()
        // rebinds every field, so a reused row shows only its current parent.
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.elv_parant_item_layout, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.update(mParents.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
       // Outer child rows are the inner lists themselves, so they report not selectable, and
       // clicks are handled inside those inner lists.
       return false;
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        mTreeViewClickListener = treeViewClickListener;
    }
    
    /***
     * parent ViewHolder
     */
    class GroupHolder {
    	
        private TextView tv_title,tv_count;
        private ImageView iv_edit;

        public GroupHolder(View v) {
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_count = (TextView) v.findViewById(R.id.tv_count);
            iv_edit=(ImageView) v.findViewById(R.id.iv_edit);
        }

        public void update(final ParantTopicBean model) {
            
            // The title is mn point and mn name joined by a single space.
            tv_title.setText(model.getMn_point()+" "+model.getMn_name());
            if(type==1){
        		tv_title.setTextColor(mContext.getResources().getColor(R.color.white));
        	}else{
        		tv_title.setTextColor(mContext.getResources().getColor(R.color.black_txt));
        	}
            tv_title.setTextColor(mContext.getResources().getColor(R.color.white));
            // A new listener is set on each bind, so a recycled row opens the exercise for its
            // current parent, using from=1 for the top level.
            iv_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MoniTiMuActivity.class);
	    			intent.putExtra("from", 1);
	    			intent.putExtra("id", model.getMn_id());
	    			mContext.startActivity(intent);
				}
			});
        }
    }

    /**
     * Receives the outer group position, the outer child position, and the topic index inside that
     * child's inner list.
     */
    public interface OnChildTreeViewClickListener {
        public void onClickPosition(int groupPosition, int childPosition, int sonPosition);
    }

}
