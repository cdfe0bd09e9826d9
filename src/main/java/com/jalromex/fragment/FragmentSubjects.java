/*
 * Shows the question-bank tab as four tiles: mock papers, past exams, chapter practice and
 * rankings. A two-button radio group sets mn_type to 1 or 2, and that value goes to every tile
 * screen except the ranking. Each tile checks the login first: with userId 0 it opens the login
 * screen instead.
 */
package com.jalromex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.jalromex.base.BaseFragment;
import com.jalromex.view.MultiStateView;
import com.jalromex.zhaojiao.LoginActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MoniExamActivity;
import com.jalromex.zhaojiao.MyRankActivity;
import com.jalromex.zhaojiao.MyTiMuActivity;
import com.jalromex.zhaojiao.RealTestListActivity;
import com.jaltania.sc.zhaojiaoapp.R;

public class FragmentSubjects extends BaseFragment{

	private RadioGroup rg_subject;
	private FrameLayout fl1,fl2,fl3,fl4;
	/**
	 * Starts at 1 so a tile opened before any radio change still sends a valid type.
	 */
	private int mn_type = 1;//默认左题


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_subjects_layout;
	}

	@Override
	protected void initView(View view) {
		// The content state is set directly, because this tab loads nothing from the network.
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		tv_title.setText("题库");
		rg_subject = (RadioGroup)view.findViewById(R.id.rg_subject);
		fl1 = (FrameLayout)view.findViewById(R.id.fl1);
		fl2 = (FrameLayout)view.findViewById(R.id.fl2);
		fl3 = (FrameLayout)view.findViewById(R.id.fl3);
		fl4 = (FrameLayout)view.findViewById(R.id.fl4);
		
		fl1.setOnClickListener(this);
		fl2.setOnClickListener(this);
		fl3.setOnClickListener(this);
		fl4.setOnClickListener(this);
				
		rg_subject.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	// Only the two known button ids change mn_type; any other id keeps the previous
		    	// value.
		    	switch (checkedId){
		    	case R.id.rb_left:
		    		mn_type = 1;
		    		break;
		    	case R.id.rb_right:
		    		mn_type = 2;
		    		break;
		    	}
				
			}
		});
	}

	@Override
	protected void initData() {
	
	}


	@Override
	protected void onErrorPagerClick() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fl1://模拟试卷
			// A userId of 0 means no one is logged in.
			if (MainApp.theApp.userId == 0){
        		Intent intent = new Intent(getActivity(),LoginActivity.class);
        		startActivity(intent);
        	}else {
        		Intent intent = new Intent(getActivity(),MoniExamActivity.class);
				intent.putExtra("mn_type", mn_type);
        		startActivity(intent);
        	}
			break;
		case R.id.fl2://历史真题
			if (MainApp.theApp.userId == 0){
        		Intent intent = new Intent(getActivity(),LoginActivity.class);
        		startActivity(intent);
        	}else {
				Intent intent = new Intent(getActivity(),RealTestListActivity.class);
				intent.putExtra("mn_type", mn_type);
				startActivity(intent);
        	}
			break;
		case R.id.fl3://章节练习 \ 我的错题
			if (MainApp.theApp.userId == 0){
        		Intent intent = new Intent(getActivity(),LoginActivity.class);
        		startActivity(intent);
        	}else {
				Intent intent = new Intent(getActivity(),MyTiMuActivity.class);
				intent.putExtra("mn_type", mn_type);
				// from=1 is passed only to MyTiMuActivity, alongside mn_type.
				intent.putExtra("from", 1);
				startActivity(intent);
        	}
			break;
		case R.id.fl4://排行榜
			if (MainApp.theApp.userId == 0){
        		Intent intent = new Intent(getActivity(),LoginActivity.class);
        		startActivity(intent);
        	}else {
				Intent intent = new Intent(getActivity(),MyRankActivity.class);
				startActivity(intent);
        	}
			break;
		}
	}


}
