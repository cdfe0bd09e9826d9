/*
 * Collects a subject, an exam category, an exam level and a city, each chosen from a dialog
 * showing a grid of titles, then submits three of them to the server. Every dialog clears or
 * reuses the shared mList, builds a fresh grid and adapter over it, and its item listener writes
 * the chosen title into one text view. The category choice also sets flag, which decides which
 * level titles the level dialog offers. The city dialog opens only after getCity has loaded the
 * list from the server, and the next button URL-encodes the subject, category and city texts for
 * enterInfo, whose success path stores the city and finishes.
 */
package com.jalromex.zhaojiao;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.SelectCityAdapter;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.CityBean;
import com.jalromex.bean.RegisterInfoBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.MultiStateView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMyExamAndCityActivity extends BaseActivity {
	/**
	 * Level titles offered when flag is 1, the first category.
	 */
	public static final String[] examArray2={
			"幼儿教师资格证","小学教师资格证","中学教师资格证"
			};
	/**
	 * Level titles offered when flag is 2.
	 */
	public static final String[] examArray={
			"幼儿教师编制","小学教师编制","中学教师编制"
			};
	/**
	 * Category titles; a pick's index plus one becomes flag, so this order must match the flag
	 * checks in initExamDialog.
	 */
	public static final String[] examType={
			"教师资格证","教师编制"
			};
	private GridView gv_select;
	private SelectCityAdapter adapter;
	List<RegisterInfoBean> mList=new ArrayList<RegisterInfoBean>();
	private View dView;
	private TextView tv_myexam,tv_mymajor,tv_mycity,tv_mymajor2;
	private AlertDialog dialogMajor,dialogExam,dialogCity;
	private TextView iv_next;
	/**
	 * Starts at 1, so the level dialog offers examArray2 until a category is chosen.
	 */
	private int flag=1;//flag==1为资格证，否则为编制
	private String[] majorArray={
			"语文","数学","英语",
			"政治","体育","美术",
			"音乐","科学","地理",
			"历史"
			};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_next:
			// Empty text is sent as an empty parameter, and non-empty text is percent-encoded as
			// UTF-8 so non-ASCII titles survive in the query string. Every Java runtime must
			// support UTF-8, so the catch is not expected to run; if it did, the raw text would be
			// sent.
			String myexam=tv_myexam.getText().toString();
			if(TextUtils.isEmpty(myexam)){
				myexam="";
			}else{
				try {
					myexam = URLEncoder.encode(myexam, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			String mymajor=tv_mymajor.getText().toString();
			if(TextUtils.isEmpty(mymajor)){
				mymajor="";
			}else{
				try {
					mymajor = URLEncoder.encode(mymajor, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			String mycity=tv_mycity.getText().toString();
			if(TextUtils.isEmpty(mycity)){
				mycity="";
			}else{
				try {
					mycity= URLEncoder.encode(mycity, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// tv_mymajor2, the level, is not among the values passed on.
			enterInfo(myexam,mymajor,mycity);
			
			break;
		// The subject text view opens the subject dialog, while the two tv_mymajor views open the
		// category and level dialogs.
		case R.id.tv_myexam:
			initMajorDialog();
			break;
		case R.id.tv_mymajor:
			initExamDialog(1);
			break;
		case R.id.tv_mymajor2:
			initExamDialog(2);
			break;
		case R.id.tv_mycity:
			getCity();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_select_my_exam_layout;
	}

	@Override
	protected void initView(View view) {
		topView.setVisibility(View.GONE);
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		// Each dialog inflates its own copy of this layout again, so this view is not the one any
		// dialog shows.
		dView=LayoutInflater.from(SelectMyExamAndCityActivity.this).inflate(R.layout.grid_item_select_exam, null);
		tv_myexam=(TextView)findViewById(R.id.tv_myexam);
		tv_mymajor=(TextView)findViewById(R.id.tv_mymajor);
		tv_mymajor2=(TextView)findViewById(R.id.tv_mymajor2);
		tv_mycity=(TextView)findViewById(R.id.tv_mycity);
		tv_myexam.setOnClickListener(this);
		tv_mymajor.setOnClickListener(this);
		tv_mycity.setOnClickListener(this);
		tv_mymajor2.setOnClickListener(this);
		iv_next=(TextView)findViewById(R.id.iv_next);
		iv_next.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}
	/**
	 * type 1 lists the categories and type 2 the levels for the current flag; any other value
	 * leaves mList empty.
	 */
	private void initExamDialog(final int type) {
		mList.clear();
		if(type==1){
			for(int i=0;i<examType.length;i++){
				RegisterInfoBean bean=new RegisterInfoBean();
				bean.setTitle(examType[i]);
				mList.add(bean);
			}
		}else if(type==2){
			if(flag==1){
				for(int i=0;i<examArray2.length;i++){
					RegisterInfoBean bean=new RegisterInfoBean();
					bean.setTitle(examArray2[i]);
					mList.add(bean);
				}
			}else if(flag==2){
				for(int i=0;i<examArray.length;i++){
					RegisterInfoBean bean=new RegisterInfoBean();
					bean.setTitle(examArray[i]);
					mList.add(bean);
				}
			}
		}
		// A newly inflated view per call keeps each dialog's content from being attached to a
		// second parent.
		dView=LayoutInflater.from(SelectMyExamAndCityActivity.this).inflate(R.layout.grid_item_select_exam, null);
		dialogExam=new AlertDialog.Builder(this).setView(dView).create();
		gv_select=(GridView)dView.findViewById(R.id.gv_select);
		gv_select.setNumColumns(1);
		adapter=new SelectCityAdapter(this, mList, R.layout.list_select_item);
		gv_select.setAdapter(adapter);
		gv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a category also resets the level to that category's first entry. For
				// example, position 1 sets flag to 2 and shows examArray[0], so category and level
				// match until the level dialog is used.
				if(type==1){
					// The title is read from mList at tap time, so it resolves against whatever
					// this dialog filled, as long as no other dialog has refilled the list
					// meanwhile.
					tv_mymajor.setText(mList.get(position).getTitle());
					flag=position+1;
					if(position==0){
						tv_mymajor2.setText(examArray2[0]);
					}else if(position==1){
						tv_mymajor2.setText(examArray[0]);
					}
				}else if(type==2){
					tv_mymajor2.setText(mList.get(position).getTitle());
				}
				dialogExam.dismiss();
			}
		});
		dialogExam.show();
	}
	private void initMajorDialog() {
		mList.clear();
		for(int i=0;i<majorArray.length;i++){
			RegisterInfoBean bean=new RegisterInfoBean();
			bean.setTitle(majorArray[i]);
			mList.add(bean);
		}
		
		dView=LayoutInflater.from(SelectMyExamAndCityActivity.this).inflate(R.layout.grid_item_select_exam, null);
		dialogMajor=new AlertDialog.Builder(this).setView(dView).create();
		gv_select=(GridView)dView.findViewById(R.id.gv_select);
		// Two columns for the ten subjects give five rows.
		gv_select.setNumColumns(2);
		adapter=new SelectCityAdapter(this, mList, R.layout.list_select_item);
		gv_select.setAdapter(adapter);
		gv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					tv_myexam.setText(mList.get(position).getTitle());
				dialogMajor.dismiss();
			}
		});
		dialogMajor.show();
	}
	/**
	 * Unlike the other dialogs, this one does not fill mList; getCity must have loaded the city
	 * entries first.
	 */
	private void initCityDialog() {
		dView=LayoutInflater.from(SelectMyExamAndCityActivity.this).inflate(R.layout.grid_item_select_exam, null);
		dialogCity=new AlertDialog.Builder(this).setView(dView).create();
		gv_select=(GridView)dView.findViewById(R.id.gv_select);
		gv_select.setNumColumns(2);
		adapter=new SelectCityAdapter(this, mList, R.layout.list_select_item);
		gv_select.setAdapter(adapter);
		gv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					tv_mycity.setText(mList.get(position).getTitle());
					// These two fields stay 0 and null until a city is picked here, and enterInfo
					// saves whatever they hold.
					cityid=mList.get(position).getId();
					cityName=mList.get(position).getTitle();
				dialogCity.dismiss();
			}
		});
		dialogCity.show();
	}
	@Override
	protected void onErrorPagerClick() {

	}
	private int cityid;
	private String cityName;
	//获取城市
	private void getCity(){
		HttpRequest request = new HttpRequest(SelectMyExamAndCityActivity.this,
				new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				// A null result ends here without any message or dialog.
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						// Gson parses the "res" field as a JSON array of CityBean; each city's
						// s_name becomes the shown title and s_id its id.
						String res = json.getString("res");
						Gson gson = new Gson();
						Type type = new TypeToken<List<CityBean>>() {
						}.getType();
						List<CityBean> tempList = gson.fromJson(res, type);
						if (tempList != null) {
							mList.clear();
							for(CityBean cb:tempList){
								RegisterInfoBean bean=new RegisterInfoBean();
								bean.setTitle(cb.getS_name());
								bean.setId(cb.getS_id());
								mList.add(bean);
							}
							initCityDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		// The empty string is the query part; the list is fetched again on each tap of the city
		// view.
		request.get(AppDefs.GETALLCITYS, "", false);
	}
	//用户进入
	private void enterInfo(String u_exam,String u_domain,String u_city) {
		HttpRequest request = new HttpRequest(SelectMyExamAndCityActivity.this,
				new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(SelectMyExamAndCityActivity.this,
							"网络不稳定!", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						boolean state = json.getBoolean("state");
						// "res" is read before state is checked, so a reply without it falls to
						// the catch and shows the network toast even when state is true.
						String message = json.getString("res");
						if (state) {
							// Only a true state stores the city locally and closes the screen;
							// otherwise the server's message is shown and the user stays on the
							// screen.
							MainApp.theApp.mLoginUtils.saveSelectCity(cityid,cityName);
							Log.d("devtag", "---cityid-"+cityid);
							finish();
						} else {
							Toast.makeText(SelectMyExamAndCityActivity.this,message,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(SelectMyExamAndCityActivity.this,
								"网络不稳定!", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		// Values are joined into the query as given, which is why onClick encodes them beforehand;
		// u_id comes from the app-wide user id.
		request.get(
			AppDefs.ENTERINTO, 
			"u_id="+MainApp.theApp.userId+"&u_exam="+u_exam+"&u_domain="+u_domain+"&u_city="+u_city,true);
	}
}
