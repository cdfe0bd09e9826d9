/*
 * Drives the home tab: four entry tiles that open exam-practice screens, a label that shows and
 * also changes the chosen exam category, and a background image fetched on every resume. Choosing
 * a category takes two steps. Tapping the label shows the rl_select overlay, and its left or right
 * option closes it and opens a one-column list dialog. A picked title writes a numeric type and a
 * display text into the app-wide MainApp state. Each tile reads that shared state, so it opens its
 * screen only once a user is logged in and a type is set.
 */
package com.jalromex.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.adapter.SelectCityAdapter;
import com.jalromex.base.BaseFragment;
import com.jalromex.bean.RegisterInfoBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.MultiStateView;
import com.jalromex.zhaojiao.LoginActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MoniExamActivity;
import com.jalromex.zhaojiao.MyRankActivity;
import com.jalromex.zhaojiao.MyTiMuActivity;
import com.jalromex.zhaojiao.RealTestListActivity;
import com.jalromex.zhaojiao.SelectMyExamAndCityActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentHome extends BaseFragment {

	/**
	 * Target view for the background picture loaded by getBackImg.
	 */
	private ImageView iv;
	private LinearLayout ll_card_exam;
	private LinearLayout ll_practise;
	private LinearLayout ll_money;
	private LinearLayout ll_real_exam;
	private TextView tv_education;
	/**
	 * Overlay holding the two category groups; tv_education shows it, and its own background tap
	 * or either option hides it again.
	 */
	private RelativeLayout rl_select;
	private TextView tv_left;
	private TextView tv_right;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_layout;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		getBackImg();
		// A userId of 0 means nobody is logged in, so the label becomes a login prompt; otherwise
		// it shows the display text stored by the last dialog choice, which may include a line
		// break.
		if (MainApp.theApp.userId==0) {
			tv_education.setText("登录");
		}else {
			tv_education.setText(MainApp.theApp.mn_types);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both options hide the overlay before opening the dialog; the flag decides which title
		// array fills the list.
		case R.id.tv_left:
			rl_select.setVisibility(View.GONE);
			initExamDialog(1);
			break;
		case R.id.tv_right:
			rl_select.setVisibility(View.GONE);
			initExamDialog(2);
			break;
		// Each tile below runs the same gate: with no user it opens login; a MainApp.mn_type of 0
		// means no category has been picked and only shows a toast; only past both checks is the
		// target screen started.
		case R.id.ll1://模拟考试
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				if (MainApp.theApp.mn_type==0) {
					Toast.makeText(getActivity(), "请先选择科目类型", 500).show();
				}else {
					Intent intent=new Intent(getActivity(),MoniExamActivity.class);
					// The extra is this fragment's own mn_type, which holds the flag of the last
					// dialog used (1 by default), not the 1 to 6 category number kept in MainApp.
					intent.putExtra("mn_type", mn_type);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.ll2://我的题目
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				if (MainApp.theApp.mn_type==0) {
					Toast.makeText(getActivity(), "请先选择科目类型", 500).show();
				}else {
					Intent intent=new Intent(getActivity(),MyTiMuActivity.class);
					intent.putExtra("from", 1);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.ll4://历年真题
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				if (MainApp.theApp.mn_type==0) {
					Toast.makeText(getActivity(), "请先选择科目类型", 500).show();
				}else {
					Intent intent=new Intent(getActivity(),RealTestListActivity.class);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.ll3://班级排名
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				if (MainApp.theApp.mn_type==0) {
					Toast.makeText(getActivity(), "请先选择科目类型", 500).show();
				}else {
					Intent intent=new Intent(getActivity(),MyRankActivity.class);
					startActivity(intent);
				}
			}
			
			break;

		case R.id.tv_education:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			rl_select.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rl_select:
			// A tap on the overlay background closes it; the check leaves a hidden overlay
			// untouched.
			if (rl_select.getVisibility()==View.VISIBLE) {
			rl_select.setVisibility(View.GONE);
			}
			break;
		}

	}

	@Override
	protected void initView(View layoutView) {
		// Go by the ids, not the field names: the click switch maps ll1 to the mock exam, ll2 to
		// my questions, ll3 to the ranking and ll4 to past papers.
		iv = (ImageView) layoutView.findViewById(R.id.iv);
		ll_real_exam = (LinearLayout) layoutView.findViewById(R.id.ll4);
		ll_real_exam.setOnClickListener(this);
		ll_card_exam = (LinearLayout) layoutView.findViewById(R.id.ll1);
		ll_card_exam.setOnClickListener(this);
		ll_practise = (LinearLayout) layoutView.findViewById(R.id.ll2);
		ll_practise.setOnClickListener(this);
		ll_money = (LinearLayout) layoutView.findViewById(R.id.ll3);
		ll_money.setOnClickListener(this);
		tv_education = (TextView) layoutView.findViewById(R.id.tv_education);
		tv_education.setOnClickListener(this);
		rl_select = (RelativeLayout) layoutView.findViewById(R.id.rl_select);
		tv_left = (TextView) layoutView.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right = (TextView) layoutView.findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		rl_select.setOnClickListener(this);
		// No loading step comes first, so the content state is shown at once.
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	@Override
	protected void onErrorPagerClick() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Backing list for the dialog adapter; it is cleared and refilled on every dialog open, and
	 * item clicks index into it by position.
	 */
	List<RegisterInfoBean> mList=new ArrayList<>();
	private int mn_type=1;
	private AlertDialog dialogExam;
	private View dView;
	private GridView gv_select;
	private SelectCityAdapter adapter;
	/**
	 * Every call builds a fresh view, adapter and dialog; the earlier instances are simply
	 * replaced in these fields.
	 */
	private void initExamDialog(final int flag) {
		mList.clear();
		if (flag==1) {
			for (int i = 0; i < SelectMyExamAndCityActivity.examArray2.length; i++) {
				RegisterInfoBean regeisterInfoBean = new RegisterInfoBean();
				regeisterInfoBean
				.setTitle(SelectMyExamAndCityActivity.examArray2[i]);
				mList.add(regeisterInfoBean);
			}
		} else if (flag==2) {
			for (int i = 0; i < SelectMyExamAndCityActivity.examArray.length; i++) {
				RegisterInfoBean regeisterInfoBean = new RegisterInfoBean();
				regeisterInfoBean
				.setTitle(SelectMyExamAndCityActivity.examArray[i]);
				mList.add(regeisterInfoBean);
			}
		}


		dView = LayoutInflater.from(getActivity()).inflate(
				R.layout.grid_item_select_exam, null);
		dialogExam = new AlertDialog.Builder(getActivity()).setView(dView)
				.create();
		gv_select = (GridView) dView.findViewById(R.id.gv_select);
		gv_select.setNumColumns(1);
		adapter = new SelectCityAdapter(getActivity(), mList,
				R.layout.list_select_item);
		gv_select.setAdapter(adapter);
		gv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Titles are matched by their text, and each of the six maps to a type from 1 to
				// 6; for example picking 中学教师资格证 sets MainApp.mn_type to 3 and stores its two-line
				// label for onResume. A title matching none of them leaves MainApp unchanged, yet
				// the fragment's mn_type is still set and the dialog still closes.
				if ("幼儿教师资格证".equals(mList.get(position).getTitle())) {
					tv_education.setText("幼儿\n教师资格证");
					MainApp.theApp.mn_type=1;
					MainApp.theApp.mn_types="幼儿\n教师资格证";
				}else if ("小学教师资格证".equals(mList.get(position).getTitle())) {
					tv_education.setText("小学\n教师资格证");
					MainApp.theApp.mn_type=2;
					MainApp.theApp.mn_types="小学\n教师资格证";
				}else if ("中学教师资格证".equals(mList.get(position).getTitle())) {
					tv_education.setText("中学\n教师资格证");
					MainApp.theApp.mn_type=3;
					MainApp.theApp.mn_types="中学\n教师资格证";
				}else if ("幼儿教师编制".equals(mList.get(position).getTitle())) {
					tv_education.setText("幼儿教师编制");
					MainApp.theApp.mn_type=4;
					MainApp.theApp.mn_types="幼儿教师编制";
				}else if ("小学教师编制".equals(mList.get(position).getTitle())) {
					tv_education.setText("小学教师编制");
					MainApp.theApp.mn_type=5;
					MainApp.theApp.mn_types="小学教师编制";
				}else if ("中学教师编制".equals(mList.get(position).getTitle())) {
					tv_education.setText("中学教师编制");
					MainApp.theApp.mn_type=6;
					MainApp.theApp.mn_types="中学教师编制";
				}

				mn_type=flag;
				dialogExam.dismiss();
			}
		});
		dialogExam.show();
	}
	
	
	
	/**
	 * Called from every onResume, so the picture follows the city selected elsewhere; the selected
	 * city id is sent as c_id.
	 */
	private void getBackImg() {
		HttpRequest httpRequest=new HttpRequest(getActivity(), new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if (result!=null) {
					try {
						JSONObject json=new JSONObject(result);
						// The picture is shown only when the reply's state flag is true; bad JSON
						// or a missing key lands in the catch, is printed, and the current image
						// stays as it was.
						boolean state=json.getBoolean("state");
						if (state) {
							String b_pic=json.getJSONObject("res").getString("b_pic");
							MainApp.theApp.mImageLoader.displayImage(b_pic, iv, MainApp.theApp.options);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(AppDefs.GETZTBG, "c_id="+MainApp.theApp.mLoginUtils.getSelectCityId(),false);
	}

}
