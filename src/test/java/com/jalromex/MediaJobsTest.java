/*
 * Runs the app's news, collection, video, subscription, coin and task screens against the
 * StubServer. Each test checks both what the screens show and what the server holds afterwards,
 * through direct call() requests. Most tests reach a screen through tab() on MainTabActivity or
 * through grid() and detail(). They act with clicks, with drags built by pull(), or with direct
 * calls to listener methods, and wait on each server answer with waitUntil() or waitForToast().
 * Tests that switch billing to succeed set it back to failing in a finally block, so later tests
 * meet payments that do not complete.
 */
package com.jalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalromex.bean.OrationBean;
import com.jalromex.fragment.FragmentHome;
import com.jalromex.fragment.FragmentMine;
import com.jalromex.fragment.FragmentOration;
import com.jalromex.fragment.FragmentSubjects;
import com.jalromex.fragment.FragmentVideoList;
import com.jalromex.views.pulllistview.AbPullToRefreshView;
import com.jalromex.zhaojiao.ChongZhiActivity;
import com.jalromex.zhaojiao.CityListActivity;
import com.jalromex.zhaojiao.LoginActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MainTabActivity;
import com.jalromex.zhaojiao.MyCollectionActivity;
import com.jalromex.zhaojiao.MyDingYueActivity;
import com.jalromex.zhaojiao.MyXueBiActivity;
import com.jalromex.zhaojiao.OrationDetailActivity;
import com.jalromex.zhaojiao.RenWuActivity;
import com.jalromex.zhaojiao.VideoCatagoryListActivity;
import com.jalromex.zhaojiao.VideoDetailActivity;
import com.jalromex.zhaojiao.VideoTopListActivity;
import com.jalromex.zhaojiao.WebViewActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 15-22, 27, 28: news, collected news, videos, subscriptions, coins and tasks. */
public class MediaJobsTest extends AppTestBase {
	/**
	 * Indexed by tab position: tab(main, i) waits until the shown fragment is an instance of
	 * TABS[i], so this order must match the tab bar.
	 */
	private static final Class<?>[] TABS = { FragmentHome.class, FragmentSubjects.class, FragmentVideoList.class,
			FragmentOration.class, FragmentMine.class };
	/**
	 * Indexed by vt_id, with slot 0 left empty, so grid(1) gets the title 教育学 and grid(7) gets
	 * 名师讲堂.
	 */
	private static final String[] TYPES = { "", "教育学", "心理学", "语文学科", "数学学科", "结构化面试", "试讲技巧", "名师讲堂" };

	@Test
	public void newsTabBannerProvinceAndList() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		Fragment news = tab(main, 3);
		AbsListView lv = news.getView().findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the list shows after 1 s
		// Lays the window out on each pass so the banner's image view gets a size and can be
		// found; the test moves on once a click listener is set on it.
		waitUntil(() -> {
			layout(main);
			View img = news.getView().findViewById(R.id.mPlayImage);
			return img != null && img.hasOnClickListeners();
		});
		news.getView().findViewById(R.id.mPlayImage).performClick();
		WebViewActivity web = next(main, WebViewActivity.class);
		assertEquals(1, web.getIntent().getIntExtra("from", 0));
		assertEquals("广告详情", text(web, R.id.tv_title));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
				.contains("教师资格证考试报名指南"));

		// No city has been picked yet, so the news list starts with no rows.
		assertEquals(0, rows(lv));
		news.getView().findViewById(R.id.tv_top_city).performClick();
		// The city picker is started for a result, so the intent is taken from the for-result
		// queue, not from getNextStartedActivity().
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		CityListActivity city = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
		AdapterView<?> cities = city.findViewById(R.id.country_lvcountry);
		waitUntil(() -> cities.getCount() == 4);
		assertEquals("浙江", rowText(cities, 1, R.id.title));
		click(cities, 1);
		assertTrue(city.isFinishing());
		// Robolectric does not carry a finished activity's result back on its own, so the picker's
		// result code and intent are fed to the main screen here.
		shadowOf(main).receiveResult(pick.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		waitUntil(() -> rows(lv) == 4);
		assertEquals("浙江", text(news.getView(), R.id.tv_top_city));
		// Picking the row at position 1 stores city id 2.
		assertEquals(2, MainApp.theApp.mLoginUtils.getSelectCityId());
		// Adapter position 1 is the first news row; position 0 is the list's header, as
		// newsTitle(1, 21) matching position 21 later confirms.
		String first = rowText(lv, 1, R.id.tv_title);
		assertTrue(first, first.startsWith("浙江"));
		click(lv, 1);
		OrationDetailActivity detail = next(main, OrationDetailActivity.class);
		assertEquals(first, text(detail, R.id.tv_oration_title));
	}

	@Test
	public void newsDetailReadCollectUncollect() throws Exception {
		OrationBean bean = firstNews();
		OrationDetailActivity detail = start(OrationDetailActivity.class, new Intent().putExtra("OrationBean", bean));
		assertEquals("资讯信息", text(detail, R.id.tv_title));
		assertEquals(bean.getI_title(), text(detail, R.id.tv_oration_title));
		assertEquals(bean.getI_date(), text(detail, R.id.tv_time));
		assertEquals(bean.getI_content(),
				shadowOf((WebView) detail.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data);
		ImageView star = detail.findViewById(R.id.iv_right);
		star.performClick();
		// Without a saved login, the collect star leads to the login screen instead of a request.
		next(detail, LoginActivity.class);

		// After the login is saved, the same star on the same screen now sends the collect
		// request.
		int uid = loginNewUser();
		star.performClick();
		waitForToast("收藏成功！");
		// getCreatedFromResId shows which drawable resource the star was switched to.
		assertEquals(R.drawable.icon_collection_ed, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(1, call("usercollect/getMyCollect", "u_id=" + uid).getJSONObject("res").getInt("totalCount"));
		star.performClick();
		waitForToast("取消收藏成功！");
		assertEquals(R.drawable.icon_collection_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(0, call("usercollect/getMyCollect", "u_id=" + uid).getJSONObject("res").getInt("totalCount"));
	}

	@Test
	public void myCollectionListRemoveOneClearAll() throws Exception {
		int uid = loginNewUser();
		// Two collections are made on the server before the screen opens, so its first load shows
		// two rows.
		call("usercollect/addCollect", "u_id=" + uid + "&i_id=1");
		call("usercollect/addCollect", "u_id=" + uid + "&i_id=2");
		MainTabActivity main = start(MainTabActivity.class);
		tab(main, 4).getView().findViewById(R.id.tv_collection).performClick();
		MyCollectionActivity my = next(main, MyCollectionActivity.class);
		AbsListView lv = my.findViewById(R.id.listview);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("2", text(my, R.id.tv_count));
		// Added after the first load, so only a refresh can show it.
		call("usercollect/addCollect", "u_id=" + uid + "&i_id=3");
		assertEquals("加载更多", pull(my, 500, 100)); // not paged: a pull-up loads nothing
		// A downward drag triggers the header refresh, which reloads the list and picks up the
		// third collection.
		pull(my, 100, 500);
		waitUntil(() -> rows(lv) == 3);
		// Calls the long-click listener directly for adapter position 0, with no row view, then
		// confirms the dialog it opens.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("取消关注成功");
		assertEquals(2, rows(lv));
		assertEquals("2", text(my, R.id.tv_count));
		// On this screen the view with this id opens the clear-all confirmation.
		my.findViewById(R.id.tv_top_city).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("我的收藏清除成功");
		assertEquals(0, rows(lv));
		assertEquals("0", text(my, R.id.tv_count));
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_empty).getVisibility());

		// A fresh screen on an emptied collection reports that nothing more is there, and still
		// shows the zero count and the empty view.
		MyCollectionActivity again = start(MyCollectionActivity.class);
		waitForToast("没有更多收藏");
		assertEquals("0", text(again, R.id.tv_count));
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void videosTabTypesCategoryAndSearch() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		View videos = tab(main, 2).getView();
		AbsListView lv = videos.findViewById(R.id.listview);
		// The default type shows two rows, the first of type 教育学.
		waitUntil(() -> rows(lv) == 2);
		assertEquals("教育学", rowText(lv, 0, R.id.tv_class));
		videos.findViewById(R.id.rb3).performClick();
		// The first row changes type only once the answer for the rb3 selection has arrived.
		waitUntil(() -> "结构化面试".equals(rowText(lv, 0, R.id.tv_class)));
		videos.findViewById(R.id.rb4).performClick();
		waitUntil(() -> rows(lv) == 1);
		assertEquals("名师讲堂", rowText(lv, 0, R.id.tv_class));
		// Builds a fresh row view and clicks its type label, which opens the category grid for
		// that type.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_class).performClick();
		VideoCatagoryListActivity grid = next(main, VideoCatagoryListActivity.class);
		assertEquals("名师讲堂", text(grid, R.id.tv_title));
		AdapterView<?> gv = grid.findViewById(R.id.gv_video);
		waitUntil(() -> gv.getCount() == 2);

		((EditText) videos.findViewById(R.id.et_content)).setText("心理");
		videos.findViewById(R.id.bt_search).performClick();
		VideoCatagoryListActivity found = next(main, VideoCatagoryListActivity.class);
		AdapterView<?> fv = found.findViewById(R.id.gv_video);
		waitUntil(() -> fv.getCount() == 2);
		assertEquals("心理学", rowText(fv, 0, R.id.tv_title));
	}

	@Test
	public void videoGridByCategoryOpensDetail() throws Exception {
		VideoCatagoryListActivity grid = grid(1);
		AdapterView<?> gv = grid.findViewById(R.id.gv_video);
		waitUntil(() -> gv.getCount() == 3);
		assertEquals("教育学", text(grid, R.id.tv_title));
		assertEquals("演讲人：李老师", rowText(gv, 0, R.id.tv_people));
		assertEquals("学币：15", rowText(gv, 0, R.id.tv_price));
		click(gv, 1);
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
		// The default passed here is true, so this passes only if the grid put an explicit false
		// into the intent.
		assertEquals(false, open.getBooleanExtra("isBuy", true));
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
		assertEquals("演讲人：张老师", text(detail, R.id.tv_people));
	}

	@Test
	public void videoDetailLikeAndTooFewCoins() throws Exception {
		loginNewUser();
		// Opens the first video of category 2 after the progress dialogs have closed.
		VideoDetailActivity detail = detail(2).get();
		assertEquals("心理学", text(detail, R.id.tv_content));
		assertEquals("演讲人：王老师", text(detail, R.id.tv_people));
		assertEquals("学币：10", text(detail, R.id.tv_price));
		AdapterView<?> related = detail.findViewById(R.id.lv_vedio);
		waitUntil(() -> related.getCount() == 1);
		assertEquals("演讲人：李老师", rowText(related, 0, R.id.tv_people));

		String zan = text(detail, R.id.tv_zan);
		detail.findViewById(R.id.tv_zan).performClick();
		waitForToast("点赞成功!");
		// substring(3) drops the three-character 点赞: prefix, so a label 点赞:7 must become 点赞:8.
		assertEquals("点赞:" + (Integer.parseInt(zan.substring(3)) + 1), text(detail, R.id.tv_zan));
		detail.findViewById(R.id.tv_zan).performClick();
		waitForToast("您已点过赞!");

		// The new user has not subscribed, so play is refused with a toast.
		detail.findViewById(R.id.iv_play).performClick();
		waitForToast("您还未订阅此视频");
		// With no coins, the subscribe button offers a top-up dialog, whose button opens the
		// top-up screen.
		detail.findViewById(R.id.bt_collection).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("去充值", text(offer.getWindow().getDecorView(), R.id.ok_btn));
		offer.findViewById(R.id.ok_btn).performClick();
		assertEquals("充值", text(next(detail, ChongZhiActivity.class), R.id.tv_title));
	}

	@Test
	public void myDingYueListsSubscribedVideos() throws Exception {
		int uid = loginNewUser();
		// Gives the user 50 coins, so the direct subscription to video 12 below can be paid for.
		topUp(uid, 50);
		call("vedio/vedioCollect", "u_id=" + uid + "&v_id=12&token=" + MainApp.theApp.mLoginUtils.getUserToken());
		MainTabActivity main = start(MainTabActivity.class);
		tab(main, 4).getView().findViewById(R.id.tv_dingyue).performClick();
		MyDingYueActivity my = next(main, MyDingYueActivity.class);
		AbsListView lv = my.findViewById(R.id.listview);
		waitUntil(() -> rows(lv) == 1);
		assertEquals("我的订阅", text(my, R.id.tv_title));
		assertEquals("1", text(my, R.id.tv_count));
		assertEquals("试讲技巧", rowText(lv, 0, R.id.tv_class));
		// A second subscription is made on the server after the list has loaded. The upward drag
		// loads nothing more, and the downward drag reloads both rows.
		call("vedio/vedioCollect", "u_id=" + uid + "&v_id=8&token=" + MainApp.theApp.mLoginUtils.getUserToken());
		assertEquals("加载更多", pull(my, 500, 100));
		pull(my, 100, 500);
		waitUntil(() -> rows(lv) == 2);
		// The header's first child is back to its idle pull-down text once the refresh has
		// finished.
		assertEquals("下拉刷新", ((TextView) ((ViewGroup) my.findViewById(R.id.mPullRefreshView)).getChildAt(0)).getText());
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_class).performClick();
		VideoCatagoryListActivity grid = next(my, VideoCatagoryListActivity.class);
		AdapterView<?> gv = grid.findViewById(R.id.gv_video);
		waitUntil(() -> gv.getCount() == 1);
		click(gv, 0);
		Intent open = shadowOf(grid).getNextStartedActivity();
		// The default here is false, so this passes only because the grid marked the subscribed
		// video as bought.
		assertEquals(true, open.getBooleanExtra("isBuy", false));
	}

	@Test
	public void videoTopListByIntent() throws Exception {
		VideoTopListActivity top = start(VideoTopListActivity.class,
				new Intent().putExtra("type", 1).putExtra("title", "热门视频"));
		assertEquals("热门视频", text(top, R.id.tv_title));
		AbsListView lv = top.findViewById(R.id.listview);
		waitUntil(() -> rows(lv) > 0);
		// Type 1 of the top list yields exactly these two rows.
		assertEquals(2, rows(lv)); // the two types of tab 1 only
		assertEquals("教育学", rowText(lv, 0, R.id.tv_class));
	}

	@Test
	public void coinsTopUpMeetsUnpaidBilling() throws Exception {
		int uid = loginNewUser();
		MainTabActivity main = start(MainTabActivity.class);
		tab(main, 4).getView().findViewById(R.id.tv_xuebi).performClick();
		MyXueBiActivity coins = next(main, MyXueBiActivity.class);
		assertEquals("学币", text(coins, R.id.tv_title));
		coins.findViewById(R.id.bt_pay).performClick();
		ChongZhiActivity pay = next(coins, ChongZhiActivity.class);
		((EditText) pay.findViewById(R.id.et_money)).setText("30");
		// Billing is not switched on in this test, so the payment ends as not completed and the
		// server balance stays 0.
		pay.findViewById(R.id.bt_pay).performClick();
		waitForToast("支付未完成");
		assertEquals(0, call("users/getMyGold", "u_id=" + uid).getInt("res"));
	}

	@Test
	public void tasksFromMineTabBehindLogin() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		View mine = tab(main, 4).getView();
		mine.findViewById(R.id.tv_renwu).performClick();
		// Without a saved login, the tasks entry leads to the login screen; after loginNewUser()
		// the same entry opens the tasks screen.
		next(main, LoginActivity.class);
		loginNewUser();
		mine.findViewById(R.id.tv_renwu).performClick();
		assertEquals("任务", text(next(main, RenWuActivity.class), R.id.tv_title));
	}

	// ---- rules ----

	@Test
	public void pagingRefreshReplacesLoadMoreAppends() throws Exception {
		// Saves province 1 as the picked city, so the news tab loads it without going through the
		// picker.
		MainApp.theApp.mLoginUtils.saveSelectCity(1, "江苏");
		MainTabActivity main = start(MainTabActivity.class);
		FragmentOration news = (FragmentOration) tab(main, 3);
		AbsListView lv = news.getView().findViewById(R.id.listview);
		AbPullToRefreshView pull = news.getView().findViewById(R.id.mPullRefreshView);
		// The first page holds 20 rows.
		waitUntil(() -> rows(lv) == 20);
		assertEquals("江苏", text(news.getView(), R.id.tv_top_city));
		// pageSize=1 with pageCurrent=21 asks the server for its 21st item, which should land at
		// adapter position 21 after the next page is appended.
		String twentyFirst = newsTitle(1, 21);
		// Calls the footer callback directly instead of dragging. Page 2 appends 4 rows, giving
		// 24, and a third page brings only the no-more toast.
		news.onFooterLoad(pull);
		waitUntil(() -> rows(lv) == 24);
		assertEquals(twentyFirst, rowText(lv, 21, R.id.tv_title));
		news.onFooterLoad(pull);
		waitForToast("没有更多资讯");
		assertEquals(24, rows(lv));
		// A header refresh replaces the list with page 1 instead of appending, so the count drops
		// back from 24 to 20.
		news.onHeaderRefresh(pull);
		waitUntil(() -> rows(lv) == 20);
		assertEquals(newsTitle(1, 1), rowText(lv, 1, R.id.tv_title));
		news.onFooterLoad(pull);
		waitUntil(() -> rows(lv) == 24);
		// Delivers the picker's result straight to the fragment. After city 2 the list shows its 4
		// rows, not 24 + 4, so paging restarted at page 1.
		news.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("cityId", 2).putExtra("cityName", "浙江"));
		waitUntil(() -> rows(lv) == 4); // a new city starts again at page 1

		VideoCatagoryListActivity grid = grid(3);
		AdapterView<?> gv = grid.findViewById(R.id.gv_video);
		waitUntil(() -> gv.getCount() == 2);
		View content = grid.findViewById(R.id.my_view);
		// Hides the content view, so its becoming visible again marks that the next answer has
		// been handled.
		grid.setLoadingView(); // marks the answer's arrival: it shows the content again
		grid.onFooterLoad(grid.findViewById(R.id.mPullRefreshView));
		waitUntil(() -> content.getVisibility() == View.VISIBLE);
		// Both a footer load and a header refresh leave the grid at 2 items, so neither adds
		// duplicates.
		assertEquals(2, gv.getCount());
		grid.setLoadingView();
		grid.onHeaderRefresh(grid.findViewById(R.id.mPullRefreshView));
		waitUntil(() -> content.getVisibility() == View.VISIBLE);
		assertEquals(2, gv.getCount());
	}

	@Test
	public void subscribingChecksBalanceAndTopUpAddsCoins() throws Exception {
		int uid = loginNewUser();
		ActivityController<VideoDetailActivity> c = detail(4);
		VideoDetailActivity detail = c.get();
		// The subscribe count label before subscribing, of the form 订阅:N.
		String favour = text(detail, R.id.tv_collection);
		detail.findViewById(R.id.bt_collection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		ChongZhiActivity pay = next(detail, ChongZhiActivity.class);
		((EditText) pay.findViewById(R.id.et_money)).setText("10");
		// Billing still fails here, so this first payment is not completed.
		pay.findViewById(R.id.bt_pay).performClick();
		waitForToast("支付未完成");
		// Pausing and resuming fetches the balance again; it is still zero, so the top-up dialog
		// is offered once more.
		resume(c);
		detail.findViewById(R.id.bt_collection).performClick();
		assertEquals("去充值", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok_btn));
		// Dismissed so that the next resume(), which waits until no dialog is showing, does not
		// stall on it.
		ShadowDialog.getLatestDialog().dismiss();

		// Only while billing is switched on does the same top-up screen's pay button succeed; the
		// finally block switches it off even if the wait fails.
		server.setBilling((u, m) -> true);
		try {
			pay.findViewById(R.id.bt_pay).performClick();
			waitForToast("充值成功");
		} finally {
			server.setBilling((u, m) -> false);
		}
		assertEquals(10, call("users/getMyGold", "u_id=" + uid).getInt("res"));
		resume(c);
		detail.findViewById(R.id.bt_collection).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// With 10 coins after the top-up, the dialog now confirms the 10-coin price instead of
		// offering a top-up; confirming spends the balance down to 0.
		assertEquals("10学币", text(confirm.getWindow().getDecorView(), R.id.tv_video_price));
		confirm.findViewById(R.id.ok_btn).performClick();
		waitForToast("订阅成功!");
		// The label's number after the three-character prefix goes up by one, for example 订阅:3
		// becomes 订阅:4.
		assertEquals("订阅:" + (Integer.parseInt(favour.substring(3)) + 1), text(detail, R.id.tv_collection));
		assertEquals(0, call("users/getMyGold", "u_id=" + uid).getInt("res"));
		detail.findViewById(R.id.iv_play).performClick();
		// After subscribing, play hides the view that covers an unpaid video.
		assertEquals(View.GONE, detail.findViewById(R.id.fl_nopaly).getVisibility());

		// A freshly opened detail of the same video hides the subscribe button once the server
		// reports it bought.
		VideoDetailActivity again = detail(4).get();
		waitUntil(() -> again.findViewById(R.id.bt_collection).getVisibility() == View.GONE);
	}

	@Test
	public void collectTwiceThenUncollectAfterClear() throws Exception {
		int uid = loginNewUser();
		// Two screens on the same news item, so the second collect hits one that the server
		// already holds.
		OrationDetailActivity a = start(OrationDetailActivity.class, new Intent().putExtra("OrationBean", firstNews()));
		OrationDetailActivity b = start(OrationDetailActivity.class, new Intent().putExtra("OrationBean", firstNews()));
		a.findViewById(R.id.iv_right).performClick();
		waitForToast("收藏成功！");
		b.findViewById(R.id.iv_right).performClick();
		waitForToast("该资讯已被收藏！");
		assertEquals(1, call("usercollect/getMyCollect", "u_id=" + uid).getJSONObject("res").getInt("totalCount"));
		// The server's collections are cleared behind screen a, so its uncollect request then
		// fails.
		call("usercollect/clearMyCollect", "u_id=" + uid);
		a.findViewById(R.id.iv_right).performClick();
		waitForToast("取消收藏失败！");
	}

	@Test
	public void emptyKeywordAndAmountOnlyHint() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		// With the keyword field empty, search only shows a hint and starts no screen.
		tab(main, 2).getView().findViewById(R.id.bt_search).performClick();
		waitForToast("请输入关键词");
		assertNull(shadowOf(main).getNextStartedActivity());

		int uid = loginNewUser();
		server.setBilling((u, m) -> true);
		try {
			ChongZhiActivity pay = start(ChongZhiActivity.class);
			((EditText) pay.findViewById(R.id.et_money)).setText("  ");
			pay.findViewById(R.id.bt_pay).performClick();
			waitForToast("请输入充值金额");
			// Waits and idles once more, so any late answer would have replaced the hint as the
			// latest toast; together with the zero balance, this shows no charge went through with
			// billing on.
			Thread.sleep(300);
			waitUntil(() -> true);
			assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		} finally {
			server.setBilling((u, m) -> false);
		}
		assertEquals(0, call("users/getMyGold", "u_id=" + uid).getInt("res"));
	}

	// ---- helpers ----

	private static Fragment tab(MainTabActivity main, int i) throws Exception {
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(i).performClick();
		waitUntil(() -> {
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			return TABS[i].isInstance(f) && f.isResumed() && f.getView() != null;
		});
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private static void layout(Activity a) {
		// Measures and lays out the window at an exact 480 by 800, so views get sizes and
		// coordinates without a real screen.
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	/** A finger drag on the list screen's pull view from y0 to y1; answers the footer's text. */
	private static String pull(Activity a, int y0, int y1) {
		layout(a);
		ViewGroup v = a.findViewById(R.id.mPullRefreshView);
		// Four points of the drag: a down, a move a quarter of the way, a move to the end and an
		// up there. For 500 to 100 that gives 500, 400, 100, 100.
		int[] ys = { y0, y0 + (y1 - y0) / 4, y1, y1 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Event times 0 to 3 and x fixed at 100; the events go to the pull view itself, not to the
		// list inside it.
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, ys[i], 0));
		// The footer is taken to be the pull view's last child.
		return ((TextView) v.getChildAt(v.getChildCount() - 1)).getText().toString();
	}

	private static int rows(AdapterView<?> lv) {
		// ListView counts header views in getCount(), so they are subtracted; other adapter views
		// such as a grid count every item.
		int headers = lv instanceof android.widget.ListView ? ((android.widget.ListView) lv).getHeaderViewsCount() : 0;
		return lv.getCount() - headers;
	}

	private static String rowText(AdapterView<?> lv, int pos, int id) {
		// Builds a new row view with no view to reuse, so the text comes from the adapter's data,
		// not from what happens to be on screen.
		return text(lv.getAdapter().getView(pos, null, lv), id);
	}

	private static void click(AdapterView<?> lv, int pos) {
		// Clicks a freshly built row, passing the position as the item id too.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static VideoCatagoryListActivity grid(int vtId) {
		// from 0, plus the category id and its title from TYPES.
		return start(VideoCatagoryListActivity.class,
				new Intent().putExtra("from", 0).putExtra("vt_id", vtId).putExtra("title", TYPES[vtId]));
	}

	/** The detail of the category's first video, opened from its grid. */
	private static ActivityController<VideoDetailActivity> detail(int vtId) throws Exception {
		VideoCatagoryListActivity grid = grid(vtId);
		AdapterView<?> gv = grid.findViewById(R.id.gv_video);
		// Waits for at least one video, clicks the first, and builds the detail screen from the
		// intent the grid started.
		waitUntil(() -> gv.getCount() > 0);
		click(gv, 0);
		ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class,
				shadowOf(grid).getNextStartedActivity()).setup();
		// Returns only once the progress dialogs of the detail screen's requests have closed.
		idleDialogs();
		return c;
	}

	/** Back on the detail screen: its balance is fetched again. */
	private static void resume(ActivityController<VideoDetailActivity> c) throws Exception {
		// Drives the activity through pause and resume, so whatever it reloads in its resume step
		// runs again.
		c.pause().resume();
		idleDialogs();
	}

	/** Until every request's progress dialog is gone. */
	private static void idleDialogs() throws Exception {
		// getShownDialogs() also holds dialogs already closed, so each one is checked with
		// isShowing().
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	private static void topUp(int uid, int money) throws Exception {
		// Billing is switched on for this single charge request only; the finally block turns it
		// off even if the request throws.
		server.setBilling((u, m) -> true);
		try {
			call("pings/createCharge", "u_id=" + uid + "&token=" + MainApp.theApp.mLoginUtils.getUserToken() + "&money=" + money);
		} finally {
			server.setBilling((u, m) -> false);
		}
	}

	private static OrationBean firstNews() throws Exception {
		// Asks province 1 for a one-item first page and maps that item's JSON onto OrationBean
		// with Gson.
		return new Gson().fromJson(call("information/getInf", "i_cs_id=1&pageCurrent=1&pageSize=1")
				.getJSONObject("res").getJSONArray("Listdates").get(0).toString(), OrationBean.class);
	}

	/** The title of the n-th news of the province, as the server orders them. */
	private static String newsTitle(int city, int n) throws Exception {
		// With a page size of 1, page n holds exactly the n-th news item, so its title can be
		// compared with list rows.
		return call("information/getInf", "i_cs_id=" + city + "&pageCurrent=" + n + "&pageSize=1")
				.getJSONObject("res").getJSONArray("Listdates").getJSONObject(0).getString("i_title");
	}
}
