/*
 * Loads the multiple-choice questions for the zt_zn_id passed in the Intent, builds one page per
 * question and shows them in a SmartViewPager. Tapping an option row stores "A" to "D" on that
 * question's TiMuBean and redraws its four selection icons. The submit control gathers the
 * answered questions into ZuoTiBean entries, serializes them with Gson and uploads them with the
 * user id. The reply's "res" is read as the number correct, and a dialog reports the totals and
 * offers to open MyTiMuActivity. views and mList are parallel lists, and curIndex picks the entry
 * from mList that the show-answer and collect actions use.
 */
package com.jalromex.zhaojiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.base.BaseActivity;
import com.jalromex.bean.TiMuBean;
import com.jalromex.bean.ZuoTiBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.SmartViewPager;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamActivity extends BaseActivity {

	private ImageView iv_left;
	private TextView iv_right;
	private TextView tv_title;
	private TextView tv_time;

	private LinearLayout ll_content;
	private TextView tv_empty;
	private ScrollView sv_answer;
	private TextView tv_show_test;
	private TextView tv_show_answer;
	private TextView tv_collection;// 收藏试题
	private ImageView iv_show;
	private TextView tv_answer;
	private SmartViewPager viewpager_test;
	private String title;
	/**
	 * Defaults to 0 when the Intent has no "zt_zn_id" extra; it is sent unchanged as the request
	 * parameter in getTest.
	 */
	private int zt_zn_id;

	/**
	 * Page views for the pager; index i is the page built for mList.get(i), so both lists are
	 * cleared and refilled together in getTest.
	 */
	private List<View> views = new ArrayList<>();
	private List<TiMuBean> mList = new ArrayList<>();
	/**
	 * Rebuilt on every submit and holds only the answered questions, so its size is the total that
	 * right and worry are measured against.
	 */
	List<ZuoTiBean> ansList;
	int right;
	/**
	 * Derived as ansList.size() - right, e.g. 8 answered with a server reply of "5" gives 3 wrong.
	 */
	int worry;
	private MyAdapter adapter;

	/**
	 * Changed only in onPageSelected; it starts at 0, so the first page is addressed correctly
	 * before any page change fires.
	 */
	private int curIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onBeforeSetContentLayout() {
		title = getIntent().getStringExtra("title");
		zt_zn_id = getIntent().getIntExtra("zt_zn_id", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			// A fresh list per submit keeps earlier submissions from piling up, and questions with
			// an empty myanswer are skipped, so they are neither sent nor counted.
			ansList = new ArrayList<>();
			for (TiMuBean bean : mList) {
				if (!TextUtils.isEmpty(bean.getMyanswer())) {
					ZuoTiBean ztbean = new ZuoTiBean();
					ztbean.setTinum(bean.getZt_id() + "");
					ztbean.setAns(bean.getMyanswer());
					ansList.add(ztbean);
				}
			}
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the List<ZuoTiBean> element type that erasure
			// would otherwise lose, so Gson writes each entry with its fields.
			Type type = new TypeToken<List<ZuoTiBean>>() {
			}.getType();
			String jsonAnswer = gson.toJson(ansList, type);
			uploadResult(jsonAnswer);
			break;
		case R.id.tv_show_answer:
			// The visibility of iv_show doubles as the toggle state: INVISIBLE means the answer is
			// hidden, so a tap shows it, and the next tap hides it.
			if (iv_show.getVisibility() == View.INVISIBLE) {
				showAnswer(true, mList.get(curIndex).getZt_answer());
			} else {
				showAnswer(false, "");
			}
			break;
		case R.id.tv_collection:
			collectTiMu(mList.get(curIndex).getZt_id());
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_real_test_layout;
	}

	@Override
	protected void initView(View view) {
		initTopView(view);
		tv_title.setText(title);

		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		sv_answer = (ScrollView) view.findViewById(R.id.sv_answer);
		tv_show_test = (TextView) view.findViewById(R.id.tv_show_test);
		tv_show_answer = (TextView) view.findViewById(R.id.tv_show_answer);
		tv_show_answer.setVisibility(View.GONE);
		tv_collection = (TextView) view.findViewById(R.id.tv_collection);
		tv_show_answer.setOnClickListener(this);
		tv_collection.setOnClickListener(this);

		iv_show = (ImageView) view.findViewById(R.id.iv_show);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);

		viewpager_test = (SmartViewPager) view.findViewById(R.id.viewpager_test);
		// Keeps up to three pages on each side of the current one attached, so nearby questions
		// keep their views instead of being rebuilt.
		viewpager_test.setOffscreenPageLimit(3);

		adapter = new MyAdapter();
		viewpager_test.setAdapter(adapter);

		viewpager_test.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Shows a 1-based position over the page count, e.g. position 0 of 10 pages gives
				// "1/10".
				tv_show_test.setText((position + 1) + "/" + views.size());
				curIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Hides a shown answer as soon as the pager starts moving, so one question's
				// answer is not left on screen over the next question.
				if (iv_show.getVisibility() != View.INVISIBLE) {
					showAnswer(false, "");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void initData() {
		getTest(zt_zn_id);
	}

	@Override
	protected void onErrorPagerClick() {

	}

	private void initTopView(View view) {
		// The base topView is hidden because this layout supplies its own top bar, whose views are
		// found below.
		topView.setVisibility(View.GONE);
		// 顶部TopView
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_right = (TextView) view.findViewById(R.id.iv_right);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	/**
	 * With show false the answer text is ignored and the old text stays; INVISIBLE is used rather
	 * than GONE, so the checks on iv_show in onClick and onPageScrolled keep working.
	 */
	private void showAnswer(boolean show, String answer) {
		if (show) {
			iv_show.setVisibility(View.VISIBLE);
			tv_answer.setVisibility(View.VISIBLE);
			sv_answer.setVisibility(View.VISIBLE);
			tv_answer.setText("正确答案：" + answer);
		} else {
			iv_show.setVisibility(View.INVISIBLE);
			tv_answer.setVisibility(View.INVISIBLE);
			sv_answer.setVisibility(View.INVISIBLE);
		}
	}

	private void getTest(int zt_zn_id) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				// A null result is treated as a failed request and shows the error view rather
				// than the content.
				if (result == null) {
					setErrorView();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						// "res" holds a JSON string that is parsed a second time, and its
						// "testList" field is the JSON array text handed to Gson.
						JSONObject json2 = new JSONObject(json.getString("res"));
						String testList = json2.getString("testList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<TiMuBean>>() {
						}.getType();
						List<TiMuBean> tempList = gson.fromJson(testList, type);
						// If Gson returns null, the existing questions and pages are left
						// untouched, and the size check below decides what to show from them.
						if (tempList != null) {
							// Both lists are cleared before refilling so that the indexes of views
							// and mList stay aligned.
							mList.clear();
							views.clear();
							mList.addAll(tempList);
							for (int i = 0; i < mList.size(); i++) {
								// Each page is inflated without a parent; MyAdapter adds it to the
								// pager container only when the page is instantiated.
								View viewTimu = LayoutInflater.from(ExamActivity.this)
										.inflate(R.layout.view_timu_layout, null);
								TiMuBean bean = mList.get(i);
								addTimu(viewTimu, bean, i);
							}
							// Called only after every page is in views, so getCount reports the
							// new size when the pager refreshes.
							adapter.notifyDataSetChanged();
							tv_show_test.setText("1/" + views.size());
						}
						// Both branches call setMyContentView; the empty case also swaps the
						// question area for the empty-state text.
						if (mList.size() > 0) {
							setMyContentView();
						} else {
							setMyContentView();
							ll_content.setVisibility(View.GONE);
							tv_empty.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setErrorView();
					}

				}
			}
		});
		httpRequest.postForString(AppDefs.GETTEST, new String[] { "zt_zn_id", "token", "u_id" },
				new Object[] { zt_zn_id, MainApp.theApp.mLoginUtils.getUserToken(), MainApp.theApp.userId },
				false);
	}

	/**
	 * 动态添加试题
	 */
	private void addTimu(final View viewTimu, final TiMuBean bean, int index) {
		// Builds one question page and appends it to views, so callers must pass questions in
		// index order for views to line up with mList.
		TextView tv_timu = (TextView) viewTimu.findViewById(R.id.tv_timu);
		final RelativeLayout relOne, relTwo, relThree, relFour;
		relOne = (RelativeLayout) viewTimu.findViewById(R.id.relOne);
		relTwo = (RelativeLayout) viewTimu.findViewById(R.id.relTwo);
		relThree = (RelativeLayout) viewTimu.findViewById(R.id.relThree);
		relFour = (RelativeLayout) viewTimu.findViewById(R.id.relFour);
		final ImageView imageOne, imageTwo, imageThree, imageFour;
		imageOne = (ImageView) viewTimu.findViewById(R.id.imageOne);
		imageTwo = (ImageView) viewTimu.findViewById(R.id.imageTwo);
		imageThree = (ImageView) viewTimu.findViewById(R.id.imageThree);
		imageFour = (ImageView) viewTimu.findViewById(R.id.imageFour);
		TextView selectOne, selectThree, selectTwo, selectFour;
		selectOne = (TextView) viewTimu.findViewById(R.id.selectOne);
		selectThree = (TextView) viewTimu.findViewById(R.id.selectThree);
		selectTwo = (TextView) viewTimu.findViewById(R.id.selectTwo);
		selectFour = (TextView) viewTimu.findViewById(R.id.selectFour);

		// The number shown is 1-based, e.g. index 0 gives "1、" before the question text.
		tv_timu.setText((index + 1) + "、" + bean.getZt_content());
		// An option with empty text hides its whole row, e.g. a question with only A and B filled
		// in shows two rows.
		if (TextUtils.isEmpty(bean.getZt_choic_a())) {
			relOne.setVisibility(View.GONE);
		} else {
			relOne.setVisibility(View.VISIBLE);
			selectOne.setText(bean.getZt_choic_a());
		}
		if (TextUtils.isEmpty(bean.getZt_choic_b())) {
			relTwo.setVisibility(View.GONE);
		} else {
			relTwo.setVisibility(View.VISIBLE);
			selectTwo.setText(bean.getZt_choic_b());
		}
		if (TextUtils.isEmpty(bean.getZt_choic_c())) {
			relThree.setVisibility(View.GONE);
		} else {
			relThree.setVisibility(View.VISIBLE);
			selectThree.setText(bean.getZt_choic_c());
		}
		if (TextUtils.isEmpty(bean.getZt_choic_d())) {
			relFour.setVisibility(View.GONE);
		} else {
			relFour.setVisibility(View.VISIBLE);
			selectFour.setText(bean.getZt_choic_d());
		}

		// Restores a choice already held on the bean; with no choice, the icons keep whatever the
		// layout gives them.
		selectAnswer(imageOne, imageTwo, imageThree, imageFour, bean.getMyanswer());

		relOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice is written onto the same bean held in mList, which is what the submit
				// action reads to build ansList.
				bean.setMyanswer("A");
				selectAnswer(imageOne, imageTwo, imageThree, imageFour, bean.getMyanswer());
			}
		});

		relTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bean.setMyanswer("B");
				selectAnswer(imageOne, imageTwo, imageThree, imageFour, bean.getMyanswer());
			}
		});

		relThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bean.setMyanswer("C");
				selectAnswer(imageOne, imageTwo, imageThree, imageFour, bean.getMyanswer());
			}
		});

		relFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bean.setMyanswer("D");
				selectAnswer(imageOne, imageTwo, imageThree, imageFour, bean.getMyanswer());
			}
		});
		views.add(viewTimu);
	}

	/**
	 * 选择答案
	 */
	private void selectAnswer(ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour,
			String answer) {
		// Exactly one icon is marked as selected for "A" to "D"; any other value, including null,
		// changes no icon.
		if ("A".equals(answer)) {
			imageOne.setImageResource(R.drawable.icon_selected);
			imageTwo.setImageResource(R.drawable.icon_select_normal);
			imageThree.setImageResource(R.drawable.icon_select_normal);
			imageFour.setImageResource(R.drawable.icon_select_normal);
		} else if ("B".equals(answer)) {
			imageOne.setImageResource(R.drawable.icon_select_normal);
			imageTwo.setImageResource(R.drawable.icon_selected);
			imageThree.setImageResource(R.drawable.icon_select_normal);
			imageFour.setImageResource(R.drawable.icon_select_normal);
		} else if ("C".equals(answer)) {
			imageOne.setImageResource(R.drawable.icon_select_normal);
			imageTwo.setImageResource(R.drawable.icon_select_normal);
			imageThree.setImageResource(R.drawable.icon_selected);
			imageFour.setImageResource(R.drawable.icon_select_normal);
		} else if ("D".equals(answer)) {
			imageOne.setImageResource(R.drawable.icon_select_normal);
			imageTwo.setImageResource(R.drawable.icon_select_normal);
			imageThree.setImageResource(R.drawable.icon_select_normal);
			imageFour.setImageResource(R.drawable.icon_selected);
		}
	}

	/**
	 * Serves the prebuilt pages from views; instantiateItem returns the view itself, so the
	 * identity check in isViewFromObject matches it. A destroyed page is only detached from the
	 * container and stays in views for reuse.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return views.get(position);
		}
	}

	/**
	 * 收藏题目
	 */
	private void collectTiMu(int zt_id) {
		// A reply whose "res" is "OK" shows the success toast, and any other value is reported as
		// already collected; a JSON error is only printed, with no toast.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(ExamActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						String res = json.getString("res");
						if ("OK".equals(res)) {
							Toast.makeText(ExamActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ExamActivity.this, "该题目已收藏", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.postForString(AppDefs.ZHENTICOLLECT, new String[] { "zt_id", "u_id", "token" },
				new Object[] { zt_id, MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken() },
				true);
	}

	/**
	 * 提交测试结果
	 */
	private void uploadResult(String jsonAnswer) {
		// Sends the serialized answers as the "result" query parameter of a GET request together
		// with the user id.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {

			@Override
			public void onResult(String result) {
				if (result == null) {
					Toast.makeText(ExamActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject(result);
						String res = json.getString("res");
						// The literal "false" marks a failed submit; any other value is parsed as
						// the count of correct answers.
						if (res.equals("false")) {
							Toast.makeText(ExamActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
						} else {
							right = Integer.parseInt(res);
							// Computed before initDeleteDialog, which reads right, worry and
							// ansList to build its message.
							worry = ansList.size() - right;
							initDeleteDialog();
							Toast.makeText(ExamActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		httpRequest.get(AppDefs.UPLOADRESULT,
				"u_id=" + MainApp.theApp.userId + "&result=" + jsonAnswer, true);
	}

	private AlertDialog dialog;

	/**
	 * Reports totals, e.g. 8 answered with 5 right gives "您共做题8,其中做错3题，做对5题". Cancel closes this
	 * screen, and confirm opens MyTiMuActivity with "from" set to 1 and then closes this screen.
	 */
	private void initDeleteDialog() {
		String msg = "您共做题" + ansList.size() + ",其中做错" + worry + "题，做对" + right + "题\n是否跳转到错题集中？";
		dialog = new AlertDialog.Builder(this).setTitle("温馨提示!").setMessage(msg)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ExamActivity.this, MyTiMuActivity.class);
						intent.putExtra("from", 1);
						startActivity(intent);
						finish();
					}
				}).create();
		dialog.show();
	}
}
