/*
 * Shows one lesson video passed in the launching Intent as a serialized LessonBean. It displays
 * the lesson's text fields, a cover image, a player that only plays when isBuy is set, and a list
 * of related lessons. onCreate reads the extras, starts a subscription-status request, binds
 * views, sizes the player after layout, builds the two purchase dialogs and requests related
 * videos. onResume refreshes the balance into myGold, which the subscribe button compares with the
 * price to choose a dialog. Status or subscribe responses can set isBuy and attach the media
 * controller, and fullscreen changes arrive through the UniversalVideoView callback.
 */
package com.jalromex.zhaojiao;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalromex.adapter.VideoRelativeAdapter;
import com.jalromex.bean.LessonBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.util.StaticMember;
import com.jalromex.view.ListViewForScrollView;
import com.jalromex.view.OkCancelDialog;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.jaltania.sc.zhaojiaoapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class VideoDetailActivity extends Activity implements
		UniversalVideoView.VideoViewCallback {

	private static final String TAG = "MainActivity";
	/**
	 * Bundle key that carries mSeekPosition through onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

	/**
	 * Default path, replaced in onCreate by the bean's URL when a bean is present; it is read only
	 * when the runnable posted by setVideoAreaSize runs, so that replacement must happen first.
	 */
	private String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

	View mVideoLayout;

	UniversalMediaController mMediaController;

	ScrollView mBottomLayout;

	UniversalVideoView mVideoView;

	private ImageView iv_play, iv_back;
	private TextView tv_content, tv_people, tv_count, tv_price, tv_zan,
			tv_collection;
	private ImageView iv_noplay;
	private FrameLayout fl_nopaly;
	private ListViewForScrollView lv_vedio;
	private Button bt_collection;

	/**
	 * Playback position in milliseconds, captured in onPause only while the video is playing, and
	 * kept across instance-state saves.
	 */
	private int mSeekPosition;
	/**
	 * Inline player height, computed once from the measured width; onScaleChange reuses it to
	 * restore the normal size when leaving fullscreen.
	 */
	private int cachedHeight;
	private boolean isFullscreen;

	// 视频详情
	private LessonBean videobean;
	// 相关视频
	private List<LessonBean> mList = new ArrayList<LessonBean>();

	private VideoRelativeAdapter adapter;

	/**
	 * Gates playback and the media controller; it starts from the "isBuy" extra and can become
	 * true later when getIsCollected or vedioCollection gets a matching response.
	 */
	private boolean isBuy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_vedio_detail_layout);

		// A missing "isBuy" extra means not bought, and a missing "videobean" leaves the bean
		// null, so the text fields and the related-list request are skipped.
		isBuy = getIntent().getBooleanExtra("isBuy", false);
		videobean = (LessonBean) getIntent().getSerializableExtra("videobean");

		// The status request is asynchronous; its callback uses tv_collection, bt_collection and
		// mVideoView, which are looked up further down in this method.
		getIsCollected();

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 未播放布局，点击播放隐藏
		fl_nopaly = (FrameLayout) findViewById(R.id.fl_nopaly);
		iv_noplay = (ImageView) findViewById(R.id.iv_noplay);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding fl_nopaly uncovers the video under the cover image; without a purchase
				// only a toast saying the video is not subscribed is shown.
				if (isBuy) {
					fl_nopaly.setVisibility(View.GONE);
					mVideoView.start();
				} else {
					Toast.makeText(VideoDetailActivity.this, "您还未订阅此视频",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videobean != null) {
					vedioZan(videobean.getV_id());
				}
			}
		});
		// Holds the subscription count; getIsCollected and vedioCollection overwrite it on
		// success.
		tv_collection = (TextView) findViewById(R.id.tv_collection);

		bt_collection = (Button) findViewById(R.id.bt_collection);
		// Already-bought lessons hide the subscribe button from the start; getIsCollected also
		// hides it when the server reports a subscription.
		if (isBuy) {
			bt_collection.setVisibility(View.GONE);
		}
		bt_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// userId 0 means no logged-in user, so the login screen opens instead of a dialog.
				if (MainApp.theApp.userId == 0) {
					Intent intent = new Intent(VideoDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					if (videobean != null) {
						// myGold holds the balance last fetched in onResume and stays 0.0 until
						// that response arrives, so until then any positive price opens the
						// recharge dialog.
						if (videobean.getV_price() > myGold) {
							notBuyDialog.show();
						} else {
							payDialog.show();
						}
					}
				}
			}
		});

		if (videobean != null) {
			tv_content.setText(videobean.getVt_course());
			tv_people.setText("演讲人：" + videobean.getV_author());
			tv_price.setText("学币：" + videobean.getV_price());
			tv_count.setText("播放：" + videobean.getV_paly_count());
			VIDEO_URL = videobean.getV_url();// 视频路径

			tv_zan.setText("点赞:" + videobean.getV_zan());
			tv_collection.setText("订阅:" + videobean.getV_favour());

			// Picture paths containing "http" are used as they are; any other path is prefixed
			// with AppDefs.HTTP_URL.
			if (!TextUtils.isEmpty(videobean.getV_pic())
					&& videobean.getV_pic().contains("http")) {
				MainApp.theApp.mImageLoader.displayImage(videobean.getV_pic(),
						iv_noplay, MainApp.theApp.options);
			} else {
				MainApp.theApp.mImageLoader.displayImage(AppDefs.HTTP_URL
						+ videobean.getV_pic(), iv_noplay,
						MainApp.theApp.options);
			}

		}
		// 相关视频
		lv_vedio = (ListViewForScrollView) findViewById(R.id.lv_vedio);
		// The adapter shares mList, so getVideosList can refill that list in place and then only
		// needs notifyDataSetChanged.
		adapter = new VideoRelativeAdapter(this, mList,
				R.layout.list_video_favorate_item);
		lv_vedio.setAdapter(adapter);
		lv_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A related lesson opens a new instance of this same activity; no "isBuy" extra is
				// passed, so that instance starts with isBuy false until its own status check
				// answers.
				Intent intent = new Intent(VideoDetailActivity.this,
						VideoDetailActivity.class);
				intent.putExtra("videobean", mList.get(position));
				startActivity(intent);
			}
		});

		// 视频播放器VideoView
		mVideoLayout = findViewById(R.id.video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
		mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
		// Without a purchase no controller is attached here; the network callbacks attach it later
		// once the lesson counts as bought.
		if (isBuy) {
			mVideoView.setMediaController(mMediaController);
		}

		setVideoAreaSize(); // 设置视频播放区域高度
		mVideoView.setVideoViewCallback(this);
		mBottomLayout = (ScrollView) findViewById(R.id.bottom_layout);
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.d(TAG, "onCompletion ");
					}
				});

		// Dialog for a balance below the price: OK opens ChongZhiActivity, cancel only dismisses.
		notBuyDialog = new OkCancelDialog(VideoDetailActivity.this,
				LayoutInflater.from(VideoDetailActivity.this).inflate(
						R.layout.dialog_text_layout, null)) {
			@Override
			protected void OnSure() {
				Intent intent = new Intent(VideoDetailActivity.this,
						ChongZhiActivity.class);
				startActivity(intent);
			}

			@Override
			protected void OnCancel() {
				notBuyDialog.dismiss();
			}
		};
		notBuyDialog.setOk_btn("去充值", View.VISIBLE);
		View payView = LayoutInflater.from(VideoDetailActivity.this).inflate(
				R.layout.dialog_pay_layout, null);
		TextView tv_vedio_price = (TextView) payView
				.findViewById(R.id.tv_video_price);
		tv_vedio_price.setText(videobean.getV_price() + "学币");
		// Dialog for a sufficient balance: OK sends the subscription request, and the response
		// decides whether playback unlocks.
		payDialog = new OkCancelDialog(VideoDetailActivity.this, payView) {
			@Override
			protected void OnSure() {
				if (videobean != null) {
					vedioCollection(videobean.getV_id());
				}
			}

			@Override
			protected void OnCancel() {
				payDialog.dismiss();
			}
		};
		if (videobean != null) {
			getVideosList(videobean.getV_id());
		}
	}

	// 用户余额
	private double myGold;
	/**
	 * Both dialogs are created in onCreate, and the subscribe button shows one of them depending
	 * on myGold.
	 */
	private OkCancelDialog notBuyDialog, payDialog;

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is fetched again each time the screen returns to the foreground, for example
		// after coming back from the recharge screen, so the price check in the subscribe button
		// sees the new amount.
		getUserGold();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause ");
		// Only a playing video has its position recorded, so a pause while stopped keeps the
		// earlier mSeekPosition.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
			mVideoView.pause();
		}
	}

	private void setVideoAreaSize() {
		// Posting defers the work until mVideoLayout has been laid out, so getWidth returns the
		// real width rather than 0. The height is width × 405 / 720 (a 16:9 frame): width 720
		// gives 405, and width 1080 gives 607.5, cut to 607. The video path is set inside the same
		// runnable, after sizing.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
						.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = cachedHeight;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
		// Stores the position captured in the last onPause, not the current position written to
		// the log just above.
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
		Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
			mBottomLayout.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout
					.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
			mBottomLayout.setVisibility(View.VISIBLE);
		}

		switchTitleBar(!isFullscreen);
	}

	private void switchTitleBar(boolean show) {
		// getActionBar returns null when the theme has no action bar, and in that case nothing is
		// toggled.
		ActionBar supportActionBar = getActionBar();
		if (supportActionBar != null) {
			if (show) {
				supportActionBar.show();
			} else {
				supportActionBar.hide();
			}
		}
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) { // Video pause
		Log.d(TAG, "onPause UniversalVideoView callback");
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
		Log.d(TAG, "onStart UniversalVideoView callback");
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
		Log.d(TAG, "onBufferingStart UniversalVideoView callback");
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
		Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
	}

	@Override
	public void onBackPressed() {
		// In fullscreen, Back first leaves fullscreen; only a Back press outside fullscreen closes
		// the screen.
		if (isFullscreen) {
			mVideoView.setFullscreen(false);
		} else {
			super.onBackPressed();
		}
	}

	// 订阅视频
	private void vedioCollection(int v_id) {
		// Result codes: 200 means subscribed, so the count shows one more than the bean's value,
		// isBuy is set and the controller is attached. 300 means the balance is too low. 400 means
		// already subscribed, which unlocks playback the same way but keeps the count. 500 means
		// failure. Other codes are ignored, and a null result shows the unstable-network toast.
		if (MainApp.theApp.userId == 0) {
			Intent intent = new Intent(VideoDetailActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			HttpRequest httpRequest = new HttpRequest(VideoDetailActivity.this,
					new HttpRequestCallback<String>() {
						@Override
						public void onResult(String result) {
							if (result == null) {
								Toast.makeText(VideoDetailActivity.this,
										"网络不稳定!", Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONObject json = new JSONObject(result);
									int res = json.getInt("res");
									if (res == 200) {
										// 订阅成功
										Toast.makeText(
												VideoDetailActivity.this,
												"订阅成功!", Toast.LENGTH_SHORT)
												.show();
										tv_collection.setText("订阅:"
												+ (Integer.parseInt(videobean.getV_favour()) + 1));
										isBuy = true;
										mVideoView
												.setMediaController(mMediaController);
									} else if (res == 300) {
										// 余额不足
										Toast.makeText(
												VideoDetailActivity.this,
												"余额不足!", Toast.LENGTH_SHORT)
												.show();
									} else if (res == 400) {
										// 已订阅
										tv_collection.setText("订阅:"
												+ videobean.getV_favour());
										isBuy = true;
										mVideoView
												.setMediaController(mMediaController);
										Toast.makeText(
												VideoDetailActivity.this,
												"您已订阅该视频!", Toast.LENGTH_SHORT)
												.show();
									} else if (res == 500) {
										// 订阅失败
										Toast.makeText(
												VideoDetailActivity.this,
												"订阅失败!", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			// The request sends the user id, the video id and the stored login token as query
			// parameters.
			httpRequest.get(
					AppDefs.VEDIOCOLLECT,
					"u_id=" + MainApp.theApp.userId + "&v_id=" + v_id
							+ "&token="
							+ MainApp.theApp.mLoginUtils.getUserToken(), true);
		}
	}

	// 点赞
	private void vedioZan(int v_id) {
		// Result codes: 200 shows the like count one higher than the bean's value, 300 means the
		// like failed and 400 means the user already liked it. No login sends the user to the
		// login screen instead.
		if (MainApp.theApp.userId == 0) {
			Intent intent = new Intent(VideoDetailActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			HttpRequest httpRequest = new HttpRequest(VideoDetailActivity.this,
					new HttpRequestCallback<String>() {
						@Override
						public void onResult(String result) {
							if (result == null) {
								Toast.makeText(VideoDetailActivity.this,
										"网络不稳定!", Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONObject json = new JSONObject(result);
									int res = json.getInt("res");
									if (res == 200) {
										// 点赞成功
										Toast.makeText(
												VideoDetailActivity.this,
												"点赞成功!", Toast.LENGTH_SHORT)
												.show();
										tv_zan.setText("点赞:"
												+ (Integer.parseInt(videobean.getV_zan()) + 1));
									} else if (res == 300) {
										// 点赞失败
										Toast.makeText(
												VideoDetailActivity.this,
												"点赞失败!", Toast.LENGTH_SHORT)
												.show();
									} else if (res == 400) {
										// 已点过赞
										Toast.makeText(
												VideoDetailActivity.this,
												"您已点过赞!", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			httpRequest.get(AppDefs.ADDZANS, "u_id="
					+ MainApp.theApp.userId + "&o_id=" + v_id, true);
		}
	}

	// 账户余额
	private void getUserGold() {
		// Only a logged-in user is queried; "res" is read as a double, and a parse failure leaves
		// the previous myGold.
		if (MainApp.theApp.userId != 0) {
			HttpRequest httpRequest = new HttpRequest(VideoDetailActivity.this,
					new HttpRequestCallback<String>() {
						@Override
						public void onResult(String result) {
							if (result == null) {
								Toast.makeText(VideoDetailActivity.this,
										"网络不稳定!", Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONObject json = new JSONObject(result);
									myGold = json.getDouble("res");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			httpRequest.get(AppDefs.GETUGOLD, "u_id="
					+ MainApp.theApp.userId + "&token="
					+ MainApp.theApp.mLoginUtils.getUserToken(), true);
		}
	}

	// 获取收藏状态
	private void getIsCollected() {
		// Asks whether the current user already subscribed; a match marks the lesson as bought,
		// hides the subscribe button, attaches the controller and shows the count one higher than
		// the bean's value.
		if (MainApp.theApp.userId != 0) {
			HttpRequest httpRequest = new HttpRequest(VideoDetailActivity.this,
					new HttpRequestCallback<String>() {
						@Override
						public void onResult(String result) {
							if (result == null) {
								Toast.makeText(VideoDetailActivity.this,
										"网络不稳定!", Toast.LENGTH_SHORT).show();
							} else {
								try {
									JSONObject json = new JSONObject(result);
									// Concatenating with "" turns "res" into text, so a numeric
									// 2000 and a string "2000" both match.
									if ("2000".equals("" + json.get("res"))) {
										tv_collection.setText("订阅:"
												+ (Integer.parseInt(videobean.getV_favour()) + 1));
										isBuy = true;
										bt_collection.setVisibility(View.GONE);
										mVideoView
												.setMediaController(mMediaController);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			httpRequest.get(AppDefs.isCollected, "u_id="
					+ MainApp.theApp.userId + "&v_id="
					+ videobean.getV_id(), true);
		}
	}

	// 获取相关视频
	private void getVideosList(int id) {
		// Requests the first page (StaticMember.DEFAULT_SIZE items) of lessons related to the
		// given id. "res.Listdates" holds a JSON array string that Gson turns into LessonBean
		// objects. A null result or any parse exception leaves the list as it was, without a
		// message.
		HttpRequest httpRequest = new HttpRequest(VideoDetailActivity.this,
				new HttpRequestCallback<String>() {
					@Override
					public void onResult(String result) {
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result);
								String Listdates = json.getJSONObject("res")
										.getString("Listdates");
								Gson gson = new Gson();
								Type type = new TypeToken<List<LessonBean>>() {
								}.getType();
								List<LessonBean> tempList = gson.fromJson(
										Listdates, type);
								// Gson returns null for null or empty input, so the old rows stay
								// in that case.
								if (tempList != null) {
									mList.clear();
									mList.addAll(tempList);
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		httpRequest.get(AppDefs.GETRELATIVEVEDIO, "o_id=" + id
				+ "&pageCurrent=1&pageSize=" + StaticMember.DEFAULT_SIZE, false);
	}
}
