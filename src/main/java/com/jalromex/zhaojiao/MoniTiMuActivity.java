/*
 * Shows a set of multiple-choice questions from the server, one per ViewPager page, and lets the
 * user pick A to D on each, reveal the correct answer, and post the current question to a
 * favourites or wrong-answer endpoint. Intent extras choose which request getTest sends. Its
 * callback parses the "res" array into mList with Gson, builds one page view per bean through
 * addTimu into views, and then refreshes MyAdapter. mList and views are filled in the same order
 * and share indexes, so curIndex, set when a page is selected, picks the bean for each toolbar
 * action. Selected answers are stored on the beans.
 */
package com.jalromex.zhaojiao;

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
import com.jalromex.bean.MoniTiMuBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.SmartViewPager;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoniTiMuActivity extends BaseActivity {
	
	
	private ImageView iv_left;
	private TextView tv_title, tv_time, iv_right;
	private TextView tv_show_test, tv_show_answer, tv_collection;
	private TextView tv_answer, tv_empty;
	private ImageView iv_show;
	private LinearLayout ll_content;
	private ScrollView sv_answer;
	
	
	private SmartViewPager viewpager_test;
	private MyAdapter adapter;
	/**
	 * Parallel to mList: views.get(i) is the page built from mList.get(i).
	 */
	private List<View> views = new ArrayList<View>();
	private List<MoniTiMuBean> mList = new ArrayList<MoniTiMuBean>();
	/**
	 * Index into both mList and views, changed only by onPageSelected, so it is 0 until the user
	 * swipes.
	 */
	private int curIndex;
	/**
	 * The initializer is overwritten in onBeforeSetContentLayout by an extra that defaults to 0.
	 * With any value other than 1, 2 or 3, getTest builds its callback but sends no request.
	 */
	private int from = 1;   //1 :表示从名称X月_考试进入  2: 表示从分类X月_考试进入 3: 表示模拟测试
	/**
	 * Read only in the from == 3 query string, as mt_ms_id.
	 */
	private int ms_id;  //from为3时使用的分类ID
	/**
	 * Sent as mn_id, ms_id or mt_me_id depending on from.
	 */
	private int id; //1代表考试名称ID,2代表考试分类ID
	/**
	 * Passed unchanged to the favourites and wrong-book requests.
	 */
	private int tk_id ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onBeforeSetContentLayout() {
		// Missing extras default to 0, except tk_id, which defaults to 1.
		id = getIntent().getIntExtra("id", 0);
		ms_id = getIntent().getIntExtra("ms_id", 0);
		from = getIntent().getIntExtra("from",0);
		tk_id = getIntent().getIntExtra("tk_id", 1);
	}

	@Override
	public void onClick(View v) {
		// The favourites, show-answer and wrong-book actions all read the bean at curIndex, that
		// is, the page currently selected.
		switch (v.getId()) {
		case R.id.tv_collection:
			collectTiMu(mList.get(curIndex).getMt_id());
			break;

		case R.id.tv_show_answer:
			// The visibility of iv_show is the only on/off state of the answer panel, so the
			// toggle and onPageScrolled both test it.
			if (iv_show.getVisibility() == View.GONE) {
				showAnswer(true, mList.get(curIndex).getMt_answer());
			} else {
				showAnswer(false, "");
			}
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			addWrongBookById(mList.get(curIndex).getMt_id(),tk_id);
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
		 
		// Set after initTopView, because tv_title is only looked up there.
		tv_title.setText("智能练习");
		
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		sv_answer = (ScrollView) view.findViewById(R.id.sv_answer);
		tv_show_test = (TextView) view.findViewById(R.id.tv_show_test);
		tv_show_answer = (TextView) view.findViewById(R.id.tv_show_answer);
		tv_collection = (TextView) view.findViewById(R.id.tv_collection);
		tv_show_answer.setOnClickListener(this);
		tv_collection.setOnClickListener(this);
		
		
		iv_show = (ImageView) view.findViewById(R.id.iv_show);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		viewpager_test = (SmartViewPager) view.findViewById(R.id.viewpager_test);
		// Keeps up to three pages on each side of the current one attached.
		viewpager_test.setOffscreenPageLimit(3);
		adapter = new MyAdapter();
		viewpager_test.setAdapter(adapter);
		//给ViewPager设置滚动的监听事件
		viewpager_test.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based. For example, the first of 10 pages shows "1/10".
				tv_show_test.setText(position + 1 + "/" + views.size());
				curIndex = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Hides the revealed answer as soon as a swipe starts, because its text was set
				// for the question at the old curIndex.
				if (iv_show.getVisibility() != View.GONE) {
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
		getTest(id);
	}
	
    @Override
    protected void onErrorPagerClick() {
        // Retrying from the error page repeats the same request with the same id and from.
        getTest(id);
    }
	
	
	private void initTopView(View view){
		// Hides the inherited top bar and wires the header in the inflated layout instead.
		topView.setVisibility(View.GONE);
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_right = (TextView) view.findViewById(R.id.iv_right);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		
		// INVISIBLE rather than GONE, so the timer slot still takes up space in the header.
		tv_time.setVisibility(View.INVISIBLE);
		iv_right.setText("添加错题");
		
	}

	
	/**
	 * The hide branch ignores answer and leaves the old text in tv_answer, which the next reveal
	 * overwrites.
	 */
	private void showAnswer(boolean visiable, String answer) {
		if (visiable) {
			iv_show.setVisibility(View.VISIBLE);
			tv_answer.setVisibility(View.VISIBLE);
			sv_answer.setVisibility(View.VISIBLE);
			tv_answer.setText("正确答案：" + answer);
		} else {
			iv_show.setVisibility(View.GONE);
			tv_answer.setVisibility(View.GONE);
			sv_answer.setVisibility(View.GONE);
		}
	}

	

	/**
	 * 根据传入的试卷ID获取试卷内容 1、考试名称ID 2、试卷ID
	 */
	private void getTest(int id) {
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				// A null result shows the error page. An empty "res" array shows the empty page.
				// Any parse or Gson exception falls through to the error page.
				if(result == null){
                    setErrorView();
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String tList = jsonObject.getString("res");
                        JSONArray ja = new JSONArray(tList);
                        if (ja.length() != 0) {
                            // Both lists are cleared before they are refilled, so a retry does not
                            // append duplicate pages.
                            mList.clear();
                            views.clear();
                            MoniTiMuBean temp;
                            for (int i = 0; i < ja.length(); i++) {
                                // Elements that Gson turns into null are skipped, so mList can be
                                // shorter than ja. Pages are built from mList, which keeps the
                                // indexes of the two lists aligned.
                                Gson gson = new Gson();
                                Type type = new TypeToken<MoniTiMuBean>() {
                                }.getType();
                                temp = gson.fromJson(ja.getString(i), type);
                                if (temp != null) {
                                    mList.add(temp);
                                }
                            }

                            for (int i = 0; i < mList.size(); i++) {
                                View viewTimu = LayoutInflater.from(MoniTiMuActivity.this).inflate(R.layout.view_timu_layout, null);
                                MoniTiMuBean bean = mList.get(i);
                                addTimu(viewTimu, bean, i);
                            }
                            // getCount reads views.size(), so the adapter must be notified after
                            // the lists change.
                            adapter.notifyDataSetChanged();
                            // The counter is reset to the first page, but curIndex is not reset
                            // here.
                            tv_show_test.setText("1/" + views.size());
                            if (mList.size() > 0) {
                                setMyContentView();
                            }else{
                                setMyContentView();
                                ll_content.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }else{
                            setEmptyView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setErrorView();
                    }
                }
			}
		});
		
		// 1 and 2 POST the id under different keys together with the user token and id. 3 sends a
		// GET with the id and ms_id in a query string.
		if (from == 1) {
			httpRequest.postForString(AppDefs.GETTESTBYNAMEID, new String[] { "mn_id", "token", "u_id" },
							new Object[] { id, MainApp.theApp.mLoginUtils.getUserToken(), MainApp.theApp.userId },
							false);
		} else if(from == 2){
			httpRequest.postForString(AppDefs.GETTESTBYSECTION, new String[] { "ms_id", "token", "u_id" },
							new Object[] { id, MainApp.theApp.mLoginUtils.getUserToken(), MainApp.theApp.userId },
							false);
		}else if(from == 3){
			httpRequest.get(AppDefs.GETTESTBYEXAMDA, 
							"mt_me_id=" + id + "&mt_ms_id=" + ms_id, 
							false);
		}
	}

	
	/**
	 * @param viewTimu 考试布局
	 * @param bean 考试封装数据
	 * @param idx 第几题
	 */
	private void addTimu(View viewTimu, final MoniTiMuBean bean, int idx) {
		
		// Fills one inflated question page from bean and appends it to views. Calling it with idx
		// in order keeps each page's position equal to idx.
		TextView tv_timu = (TextView) viewTimu.findViewById(R.id.tv_timu);
		
		RelativeLayout relOne = (RelativeLayout)viewTimu.findViewById(R.id.relOne);
		RelativeLayout relTwo = (RelativeLayout)viewTimu.findViewById(R.id.relTwo);
		RelativeLayout relThree = (RelativeLayout)viewTimu.findViewById(R.id.relThree);
		RelativeLayout relFour = (RelativeLayout)viewTimu.findViewById(R.id.relFour);
		
		final ImageView imageOne = (ImageView)viewTimu.findViewById(R.id.imageOne);
		final ImageView imageTwo = (ImageView)viewTimu.findViewById(R.id.imageTwo);
		final ImageView imageThree = (ImageView)viewTimu.findViewById(R.id.imageThree);
		final ImageView imageFour = (ImageView)viewTimu.findViewById(R.id.imageFour);
		
		TextView selectOne = (TextView)viewTimu.findViewById(R.id.selectOne);
		TextView selectThree = (TextView)viewTimu.findViewById(R.id.selectThree);
		TextView selectTwo = (TextView)viewTimu.findViewById(R.id.selectTwo);
		TextView selectFour = (TextView)viewTimu.findViewById(R.id.selectFour);
		
		// The number is one-based. For example, idx 0 with title T gives "1、T".
		tv_timu.setText((idx+1) + "、" + bean.getMt_title());
		
		// An option whose text is empty or null hides its whole row, so questions with fewer than
		// four choices show fewer rows.
		if (TextUtils.isEmpty(bean.getMt_choice_a())) {
			relOne.setVisibility(View.GONE);
		} else {
			relOne.setVisibility(View.VISIBLE);
			selectOne.setText(bean.getMt_choice_a());
		}
		if (TextUtils.isEmpty(bean.getMt_choice_b())) {
			relTwo.setVisibility(View.GONE);
		} else {
			relTwo.setVisibility(View.VISIBLE);
			selectTwo.setText(bean.getMt_choice_b());
		}
		if (TextUtils.isEmpty(bean.getMt_choice_c())) {
			relThree.setVisibility(View.GONE);
		} else {
			relThree.setVisibility(View.VISIBLE);
			selectThree.setText(bean.getMt_choice_c());
		}
		if (TextUtils.isEmpty(bean.getMt_choice_d())) {
			relFour.setVisibility(View.GONE);
		} else {
			relFour.setVisibility(View.VISIBLE);
			selectFour.setText(bean.getMt_choice_d());
		}
		
		/**显示用户已选的答案*/
		selectAnswer(imageOne, imageTwo, imageThree, imageFour, bean.getMyanswer());
		
		
		relOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is stored on the bean held in mList, and the icons are redrawn from
				// it. Tapping another row replaces the letter.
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
		// Appended last, after every listener is attached, so the adapter never shows a half-built
		// page.
		views.add(viewTimu);
	}

	/**
	 * 设置用户选择的答案
	 * @param imageOne
	 * @param imageTwo
	 * @param imageThree
	 * @param imageFour
	 * @param answer
	 */
	private void selectAnswer(final ImageView imageOne, final ImageView imageTwo, 
			final ImageView imageThree, final ImageView imageFour, String answer) {
		// Exactly one icon is marked for A, B, C or D. A null or any other value leaves the icons
		// as they are, which for a new page is the inflated default.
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
	 * 收藏该题目
	 * @param zt_id
	 */
	private void collectTiMu(int zt_id){
		// Any "res" other than "OK" is reported as already collected. JSON errors are only logged,
		// with no toast.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if(result == null){
					Toast.makeText(MoniTiMuActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						String res = jsonObject.getString("res");
						if ("OK".equals(res)) {
							Toast.makeText(MoniTiMuActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MoniTiMuActivity.this, "该题目已收藏", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// zt_id is the mt_id of the current question, and zc_type is sent as the string "0".
		httpRequest.postForString(AppDefs.ZHENTICOLLECT, new String[] { "zt_id", "u_id", "token", "zc_type", "tk_id" },
						new Object[] { zt_id, MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken(), "0", tk_id },
						true);
	}
	
	private void addWrongBookById(int w_mt_id,int tk_id){
		// As with favourites, only "OK" counts as success. Any other "res" shows the failure
		// toast, and parse errors are only logged.
		HttpRequest httpRequest = new HttpRequest(this, new HttpRequestCallback<String>() {
			@Override
			public void onResult(String result) {
				if(result == null){
					Toast.makeText(MoniTiMuActivity.this, "网络不稳定!", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						String res = jsonObject.getString("res");
						if ("OK".equals(res)) {
							Toast.makeText(MoniTiMuActivity.this, "添加成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MoniTiMuActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The parameter w_mt_id is sent under the key mt_id, and w_type is the string "0".
		httpRequest.postForString(AppDefs.ADDWRONGBOOKBYID, new String[] { "mt_id", "u_id", "token", "tk_id", "w_type" },
						new Object[] { w_mt_id, MainApp.theApp.userId, MainApp.theApp.mLoginUtils.getUserToken(), tk_id, "0" },
						true);
		
	}
	

	/**
	 * Serves the prebuilt pages in views rather than inflating them on demand. Each page's key
	 * object is the View itself.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the very View it added.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page only from the pager. It stays in views, so instantiateItem can add
			// the same View back later with its state intact.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The View is taken from views at the given position, added to the container, and
			// returned as its own key.
			View v = views.get(position);
			container.addView(v);
			return views.get(position);
		}
	}

}
