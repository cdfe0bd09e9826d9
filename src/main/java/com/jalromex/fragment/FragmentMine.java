/*
 * Builds the profile tab: a top bar with a login button, an avatar row, shortcuts to account
 * screens, and two dialogs that offer phone and chat contacts. Login state comes from
 * MainApp.theApp.userId, read on each resume and each click, and most shortcuts send a user who is
 * not logged in to LoginActivity instead. Contact numbers and chat ids are fetched in initData
 * into four fields that the dialogs read when they open. The avatar is fetched again on every
 * resume while a user is logged in. Network replies arrive through HttpRequest callbacks that
 * parse JSON and print any parse error.
 */
package com.jalromex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseFragment;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.MultiStateView;
import com.jalromex.view.RoundImageView;
import com.jalromex.zhaojiao.FeedBackActivity;
import com.jalromex.zhaojiao.LoginActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MyAccountActivity;
import com.jalromex.zhaojiao.MyCollectionActivity;
import com.jalromex.zhaojiao.MyDingYueActivity;
import com.jalromex.zhaojiao.MyExamActivity;
import com.jalromex.zhaojiao.MyXueBiActivity;
import com.jalromex.zhaojiao.RenWuActivity;
import com.jalromex.zhaojiao.WebViewActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseFragment {


	private TextView tv_title;
	private ImageView iv_left;
	private TextView tv_right;
	private RelativeLayout rl_photo;
	private RoundImageView iv_photo;
	private TextView tv_kaoshi;
	private TextView tv_collection;
	private TextView tv_feedback;
	private TextView tv_xuebi;
	/**
	 * Last avatar URL parsed by getMyInfo.
	 */
	private String u_pic;
	private TextView tv_dingyue;
	/**
	 * The four contact fields are filled only by getQQandTel and stay null until its reply is
	 * parsed, so a dialog opened earlier shows blank rows.
	 */
	private String qqh;
	private String phoneh;
	private TextView tv_qq;
	private TextView tv_tel;
	private String qq;
	private String phone;
	private TextView tv_renwu;
	private TextView tv_about;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mine_layout;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A logged-in user needs no login button; INVISIBLE rather than GONE keeps its space in
		// the bar. The profile is fetched again on each resume, so a changed avatar shows on
		// return.
		if (MainApp.theApp.userId>0) {
			tv_right.setVisibility(View.INVISIBLE);
			getMyInfo();
		}else {
			// With no user, the image loader is handed an empty URI for the avatar view instead of
			// a stored picture.
			MainApp.theApp.mImageLoader.displayImage("", iv_photo, MainApp.theApp.options);
			tv_right.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Opens login with no state check; the button is only visible while logged out.
			Intent intent2=new Intent(getActivity(), LoginActivity.class);
			startActivity(intent2);
			break;
		// This and the following account shortcuts share one gate: userId 0 opens login, any other
		// id opens the screen.
		case R.id.rl_photo:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			Intent intent1=new Intent(getActivity(),MyAccountActivity.class);
			startActivity(intent1);
			}
			break;
		case R.id.tv_collection:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			Intent intent4=new Intent(getActivity(),MyCollectionActivity.class);
			startActivity(intent4);
			}
			break;
		case R.id.tv_kaoshi:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			Intent intent3=new Intent(getActivity(),MyExamActivity.class);
			startActivity(intent3);
			}
			break;
		case R.id.tv_xuebi:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			Intent intent5=new Intent(getActivity(),MyXueBiActivity.class);
			startActivity(intent5);
			}
			break;
		case R.id.tv_dingyue:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			Intent intent6=new Intent(getActivity(),MyDingYueActivity.class);
			startActivity(intent6);
			}
			break;
		case R.id.tv_renwu:
			if (MainApp.theApp.userId==0) {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
			Intent intent6=new Intent(getActivity(),RenWuActivity.class);
			startActivity(intent6);
			}
			break;
		case R.id.tv_qq:
			initQQDialog();
			break;
		case R.id.tv_tel:
			initTelDialog();
			break;
		case R.id.tv_feedback:
			if (MainApp.theApp.userId>0) {
				Intent intent9=new Intent(getActivity(),FeedBackActivity.class);
				startActivity(intent9);
			}else {
				Intent  intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// About needs no login; the title extra is handed to the web view screen.
		case R.id.tv_about:
			Intent intent7=new Intent(getActivity(),WebViewActivity.class);
			intent7.putExtra("title", "关于我们");
			startActivity(intent7);
			break;
		}
	}

	@Override
	protected void initView(View layoutView) {
		// The base fragment's own top view is hidden because this layout carries its own bar,
		// wired by initTopBar.
		topView.setVisibility(View.GONE);
		initTopBar(layoutView);
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		tv_kaoshi = (TextView) layoutView.findViewById(R.id.tv_kaoshi);
		tv_kaoshi.setOnClickListener(this);
		tv_feedback = (TextView) layoutView.findViewById(R.id.tv_feedback);
		tv_feedback.setOnClickListener(this);
		tv_xuebi = (TextView) layoutView.findViewById(R.id.tv_xuebi);
		tv_xuebi.setOnClickListener(this);
		tv_dingyue = (TextView) layoutView.findViewById(R.id.tv_dingyue);
		tv_dingyue.setOnClickListener(this);
		tv_collection = (TextView) layoutView.findViewById(R.id.tv_collection);
		tv_collection.setOnClickListener(this);
		tv_renwu = (TextView) layoutView.findViewById(R.id.tv_renwu);
		tv_renwu.setOnClickListener(this);
		tv_qq = (TextView) layoutView.findViewById(R.id.tv_qq);
		tv_qq.setOnClickListener(this);
		tv_tel = (TextView) layoutView.findViewById(R.id.tv_tel);
		tv_tel.setOnClickListener(this);
		tv_about = (TextView) layoutView.findViewById(R.id.tv_about);
		tv_about.setOnClickListener(this);
		rl_photo = (RelativeLayout) layoutView.findViewById(R.id.rl_photo);
		rl_photo.setOnClickListener(this);
		// The avatar view gets no listener of its own; it only receives pictures from getMyInfo
		// and onResume.
		iv_photo = (RoundImageView) layoutView.findViewById(R.id.iv_photo);
	}

	private void initTopBar(View layoutView) {
		tv_title = (TextView) layoutView.findViewById(R.id.tv_title);
		tv_right = (TextView) layoutView.findViewById(R.id.tv_right);
		iv_left = (ImageView) layoutView.findViewById(R.id.iv_left);
		tv_title.setText("个人中心");
		// The tab has no back action, so the left icon is hidden and only the right button is
		// wired.
		iv_left.setVisibility(View.GONE);
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void onErrorPagerClick() {

	}

	@Override
	protected void initData() {
		// The contact request runs here rather than in onResume, so a later resume does not
		// refresh the contacts.
		getQQandTel();
	}

	/**
	 * Holds whichever contact dialog was opened last; each open builds a new one.
	 */
	private AlertDialog dialog;

	/**
	 * Uses the same two-row layout as the chat dialog; row one gets phone and row two phoneh, read
	 * at the moment the dialog opens.
	 */
	private void initTelDialog() {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_qqandtel_layout, null);
		TextView tv1=(TextView) view.findViewById(R.id.tv1);
		TextView tv2=(TextView) view.findViewById(R.id.tv2);
		tv1.setText(phone);
		tv2.setText(phoneh);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the number may not have been loaded yet
				if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
					// ACTION_CALL places the call directly instead of opening the dialer. Example:
					// 4001234567 passes the check, while 400-123-4567 fails isDigitsOnly and only
					// shows the toast.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));  
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "暂无咨询电话", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(phoneh) && TextUtils.isDigitsOnly(phoneh)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneh));  
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "暂无咨询电话", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		dialog=new AlertDialog.Builder(getActivity()).setTitle("电话咨询").setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog here is the callback parameter, which shadows the field of the same
				// name.
				dialog.dismiss();
			}
		}).show();
	}


	/**
	 * Same layout as the phone dialog, filled with qq and qqh; each row hands its value to
	 * toQQchat with no check.
	 */
	private void initQQDialog() {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_qqandtel_layout, null);
		TextView tv1=(TextView) view.findViewById(R.id.tv1);
		TextView tv2=(TextView) view.findViewById(R.id.tv2);
		tv1.setText(qq);
		tv2.setText(qqh);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toQQchat(qq);
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toQQchat(qqh);

			}
		});
		dialog=new AlertDialog.Builder(getActivity()).setTitle("QQ咨询").setView(view).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private void getQQandTel() {
		HttpRequest httpRequest = new HttpRequest(getActivity(),
				new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if (result!=null) {
					try {
						JSONObject json=new JSONObject(result);
						// Fields are set in order, and getString throws on a missing key, so a
						// reply lacking s_qqh keeps the new qq and phone but leaves qqh and phoneh
						// as they were. Only JSONException is caught; a reply without res stops
						// before any field changes.
						JSONObject res=json.getJSONObject("res");
						qq=res.getString("s_qq");
						phone=res.getString("s_tel");
						qqh=res.getString("s_qqh");
						phoneh=res.getString("s_telh");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(AppDefs.GETQQANDTEL, "", true);
	}


	/**
	 * Appends the id to a chat URI and asks the system to view it; with 12345 the URI ends in
	 * uin=12345.
	 */
	private void toQQchat(String qqStr) {
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqStr;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	private void getMyInfo() {
		HttpRequest httpRequest=new HttpRequest(getActivity(), new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if (result!=null) {
					try {
						JSONObject json=new JSONObject(result);
						JSONObject res=json.getJSONObject("res");
						// The avatar URL is stored before display, and a reply without res or
						// u_pic stops at the catch, leaving the shown picture unchanged.
						u_pic=res.getString("u_pic");
						MainApp.theApp.mImageLoader.displayImage(u_pic, iv_photo, MainApp.theApp.options);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(AppDefs.GETMYINFO, "u_id="+MainApp.theApp.userId, true);
	}
}
