/*
 * Runs a two-step exam picker on one screen. The grid first lists two exam categories, and tapping
 * one only records its position in type. While the list still holds those two entries, the next
 * button replaces them with four levels of the chosen category and retitles the header; pressed
 * again with the longer list, it opens SelectMyMajorActivity. Back reverses the swap, and the
 * screen only finishes when the short list is already showing. The list size itself marks the
 * step, so any change to the entry counts must keep the two-versus-four test apart.
 */
package com.jalromex.zhaojiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalromex.adapter.SelectCityAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.RegisterInfoBean;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMyExamActivity extends BaseActivity {
	private GridView gv_select;
	private SelectCityAdapter adapter;
	List<RegisterInfoBean> mList=new ArrayList<RegisterInfoBean>();
	private TextView tv_myinfo;
	/**
	 * Each grid tap sets this from the item position, so it only matters while the two-category
	 * list is shown; if nothing is tapped it stays 0 and the next button expands the first
	 * category.
	 */
	private int type=0;//0:教师资格证；1：教师编制
	private ImageView iv_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_next:
			// Two entries means the first step is showing. For example, tapping the second row
			// sets type to 1, and the next press fills the four staffing-level titles instead of
			// the certificate ones.
			if(mList.size()==2){
				mList.clear();
				RegisterInfoBean rb=new RegisterInfoBean();
				if(type==0){
					RegisterInfoBean bean=new RegisterInfoBean();
					bean.setTitle("幼儿教师资格证");
					mList.add(bean);
					RegisterInfoBean bean1=new RegisterInfoBean();
					bean1.setTitle("小学教师资格证");
					mList.add(bean1);
					RegisterInfoBean bean2=new RegisterInfoBean();
					bean2.setTitle("初中教师资格证");
					mList.add(bean2);
					RegisterInfoBean bean3=new RegisterInfoBean();
					bean3.setTitle("高中教师资格证");
					mList.add(bean3);
					tv_myinfo.setText("教师资格证");
				}else{
					RegisterInfoBean bean=new RegisterInfoBean();
					bean.setTitle("幼儿教师编制");
					mList.add(bean);
					RegisterInfoBean bean1=new RegisterInfoBean();
					bean1.setTitle("小学教师编制");
					mList.add(bean1);
					RegisterInfoBean bean2=new RegisterInfoBean();
					bean2.setTitle("初中教师编制");
					mList.add(bean2);
					RegisterInfoBean bean3=new RegisterInfoBean();
					bean3.setTitle("高中教师编制");
					mList.add(bean3);
					tv_myinfo.setText("教师编制");
				}
				
				// mList is changed in place and the adapter was built on it, so this refresh is
				// what redraws the grid.
				adapter.notifyDataSetChanged();
			}else{
				Intent i=new Intent(SelectMyExamActivity.this,SelectMyMajorActivity.class);
				startActivity(i);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_select_city_layout;
	}

	@Override
	protected void initView(View view) {
		topView.setVisibility(View.GONE);
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		gv_select=(GridView)findViewById(R.id.gv_select);
		gv_select.setNumColumns(1);
		adapter=new SelectCityAdapter(this, mList, R.layout.list_select_item);
		gv_select.setAdapter(adapter);
		gv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps in the four-level list also land here and overwrite type with 0 to 3, but
				// type is read again only after back has restored the two entries.
				type=position;
			}
		});
		iv_next=(ImageView)findViewById(R.id.iv_next);
		iv_next.setOnClickListener(this);
		tv_myinfo=(TextView)findViewById(R.id.tv_myinfo);
		tv_myinfo.setText("我的考试");
	}

	@Override
	protected void initData() {
		RegisterInfoBean bean=new RegisterInfoBean();
		bean.setTitle("教师资格证");
		mList.add(bean);
		RegisterInfoBean bean1=new RegisterInfoBean();
		bean1.setTitle("教师编制");
		mList.add(bean1);
		// Needs the adapter built in initView to exist before this runs.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onErrorPagerClick() {

	}
	@Override
	public void onBackPressed() {
		// More than two entries means the level list is showing; back then rebuilds the same two
		// categories as initData instead of leaving, so only a second back press finishes.
		if(mList.size()>2){
			mList.clear();
			RegisterInfoBean bean=new RegisterInfoBean();
			bean.setTitle("教师资格证");
			mList.add(bean);
			RegisterInfoBean bean1=new RegisterInfoBean();
			bean1.setTitle("教师编制");
			mList.add(bean1);
			adapter.notifyDataSetChanged();
		}else{
			finish();
		}
	}
}
