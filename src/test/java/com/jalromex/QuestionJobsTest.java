/*
 * Drives the app's question screens under Robolectric and checks each user action both on screen
 * and in the server's stored data. A typical test logs in a fresh user with loginNewUser, starts
 * an activity, and waits for its network load with waitUntil. It then clicks views and asserts
 * texts, started intents, toasts and dialogs, and reads the wrong book or collection book back
 * through call and book. MainApp.theApp.mn_type and the saved city are shared global state, so
 * tests set them before starting the screens that read them. The helpers at the end find question
 * pages by their number prefix, read the selection icons, and reach the two MultiStateView layers
 * that show loading, empty and error states.
 */
package com.jalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalromex.stubserver.StubServer;
import com.jalromex.view.MultiStateView;
import com.jalromex.view.MultiStateView.ViewState;
import com.jalromex.views.pulllistview.AbPullToRefreshView;
import com.jalromex.zhaojiao.ExamActivity;
import com.jalromex.zhaojiao.LoginActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MainTabActivity;
import com.jalromex.zhaojiao.MoniExamActivity;
import com.jalromex.zhaojiao.MoniTiMuActivity;
import com.jalromex.zhaojiao.MoniTiMuActivityOne;
import com.jalromex.zhaojiao.MyRankActivity;
import com.jalromex.zhaojiao.MyTiMuActivity;
import com.jalromex.zhaojiao.RealTestListActivity;
import com.jaltania.sc.zhaojiaoapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.URLEncoder;

/** Jobs 7-14: home and question-bank tabs, mock papers, practice, past papers, exam, my questions, ranking. */
public class QuestionJobsTest extends AppTestBase {

	@Test
	public void homeTabShowsProvincePictureAndGatesTiles() throws Exception {
		// Province 2 is saved before the home tab starts, so the home picture it requests is the
		// one for that province.
		MainApp.theApp.mLoginUtils.saveSelectCity(2, "浙江");
		MainTabActivity main = start(MainTabActivity.class);
		// The picture loads asynchronously, so waiting for its key in the image cache shows that
		// the request used province 2.
		waitUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().toString().contains("pic/home_2.png"));
		assertEquals("登录", text(main, R.id.tv_education));
		// While nobody is logged in, both the first tile and the header open the login screen.
		main.findViewById(R.id.ll1).performClick();
		started(main, LoginActivity.class);
		main.findViewById(R.id.tv_education).performClick();
		started(main, LoginActivity.class);

		loginNewUser();
		// The header prompt is checked on a newly started instance, and the clicks below keep
		// using the first instance, main.
		assertEquals("选择\n考试类型", text(start(MainTabActivity.class), R.id.tv_education));
		// With no subject chosen yet, the fourth tile only shows a toast and starts nothing.
		main.findViewById(R.id.ll4).performClick();
		waitForToast("请先选择科目类型");
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.tv_education).performClick();
		View select = main.findViewById(R.id.rl_select);
		assertEquals(View.VISIBLE, select.getVisibility());
		// The header opens the rl_select panel, and its right button closes the panel and opens a
		// dialog whose grid lists 3 exam kinds.
		main.findViewById(R.id.tv_right).performClick();
		assertEquals(View.GONE, select.getVisibility());
		GridView exams = ShadowDialog.getLatestDialog().findViewById(R.id.gv_select);
		assertEquals(3, exams.getAdapter().getCount());
		// Position 1 picks 小学教师编制, which the screen stores as mn_type 5.
		exams.performItemClick(null, 1, 1);
		assertEquals("小学教师编制", text(main, R.id.tv_education));
		assertEquals(5, MainApp.theApp.mn_type);
		main.findViewById(R.id.tv_education).performClick();
		main.findViewById(R.id.tv_left).performClick(); // the other box, closed without a choice
		// This closes the box that tv_left opened.
		ShadowDialog.getLatestDialog().dismiss();
		main.findViewById(R.id.ll1).performClick();
		// The test expects the mock exam intent to carry mn_type 2, not the global 5.
		assertEquals(2, started(main, MoniExamActivity.class).getIntExtra("mn_type", 0));
		main.findViewById(R.id.ll2).performClick();
		assertEquals(1, started(main, MyTiMuActivity.class).getIntExtra("from", 0));
		main.findViewById(R.id.ll3).performClick();
		started(main, MyRankActivity.class);
		main.findViewById(R.id.ll4).performClick();
		started(main, RealTestListActivity.class);
	}

	@Test
	public void questionBankTabPassesLeftOrRightType() throws Exception {
		MainTabActivity main = start(MainTabActivity.class);
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		waitUntil(() -> main.findViewById(R.id.fl1) != null);
		assertEquals("题库", text(main, R.id.tv_title));
		main.findViewById(R.id.fl2).performClick();
		started(main, LoginActivity.class);

		loginNewUser();
		// After login the left type is selected by default and passes mn_type 1. Once rb_right is
		// clicked, every tile passes 2.
		main.findViewById(R.id.fl1).performClick();
		assertEquals(1, started(main, MoniExamActivity.class).getIntExtra("mn_type", 0));
		main.findViewById(R.id.rb_right).performClick();
		main.findViewById(R.id.fl1).performClick();
		assertEquals(2, started(main, MoniExamActivity.class).getIntExtra("mn_type", 0));
		main.findViewById(R.id.fl2).performClick();
		assertEquals(2, started(main, RealTestListActivity.class).getIntExtra("mn_type", 0));
		main.findViewById(R.id.fl3).performClick();
		Intent book = started(main, MyTiMuActivity.class);
		assertEquals(2, book.getIntExtra("mn_type", 0));
		assertEquals(1, book.getIntExtra("from", 0));
		main.findViewById(R.id.fl4).performClick();
		started(main, MyRankActivity.class);
	}

	@Test
	public void mockCatalogueOpensPaperSectionAndPoint() throws Exception {
		loginNewUser();
		// mn_type 1 is set both globally and in the extra, so the summary and the catalogue ask
		// for the same type.
		MainApp.theApp.mn_type = 1;
		MoniExamActivity a = start(MoniExamActivity.class, new Intent().putExtra("mn_type", 1));
		// A new user has answered nothing, and type 1 holds 8 questions in total.
		waitUntil(() -> "总题量 8".equals(text(a, R.id.tv_timu_allcount)));
		assertEquals("已答题 0", text(a, R.id.tv_timu_count));
		ExpandableListView lv = a.findViewById(R.id.lv_exam);
		ExpandableListAdapter papers = lv.getExpandableListAdapter();
		waitUntil(() -> papers.getGroupCount() == 1);
		// The rows are built straight from the adapter with no recycled view, so clicks on them
		// run the adapter's own listeners.
		View paper = papers.getGroupView(0, false, null, lv);
		assertEquals("试卷1 幼儿教师资格证模拟卷", text(paper, R.id.tv_title));
		assertEquals(2, papers.getChildrenCount(0));
		// Child 1 of a paper is itself an ExpandableListView that holds the paper's sections, each
		// with its test points.
		ExpandableListView sections = (ExpandableListView) papers.getChildView(0, 1, false, null, lv);
		ExpandableListAdapter sec = sections.getExpandableListAdapter();
		View section = sec.getGroupView(0, true, null, sections);
		assertEquals("第2章 综合素质", text(section, R.id.tv_title));
		View point = sec.getChildView(0, 0, false, null, sections);
		assertEquals("考点2.1", text(point, R.id.tv_title));

		// The counts grow with the level: a point opens 2 questions, its section 4 and the whole
		// paper 8, which matches the total above.
		point.findViewById(R.id.rl_child).performClick();
		assertEquals("1/2", count(next(a, MoniTiMuActivity.class)));
		section.findViewById(R.id.iv_edit).performClick();
		assertEquals("1/4", count(next(a, MoniTiMuActivity.class)));
		paper.findViewById(R.id.iv_edit).performClick();
		assertEquals("1/8", count(next(a, MoniTiMuActivity.class)));

		View tags = a.findViewById(R.id.flow_flag);
		assertEquals(View.GONE, tags.getVisibility());
		// iv_right toggles the flow_flag tag cloud, which holds 10 tags when it is shown.
		a.findViewById(R.id.iv_right).performClick();
		assertEquals(View.VISIBLE, tags.getVisibility());
		assertEquals(10, ((ViewGroup) tags).getChildCount());
		a.findViewById(R.id.iv_right).performClick();
		assertEquals(View.GONE, tags.getVisibility());

		MainApp.theApp.mn_type = 0; // no exam type chosen yet: every paper is listed
		ExpandableListView all = start(MoniExamActivity.class).findViewById(R.id.lv_exam);
		waitUntil(() -> all.getExpandableListAdapter().getGroupCount() == 6);
		// Expanding group 1 collapses group 0, so only one paper stays open at a time.
		all.expandGroup(0);
		all.expandGroup(1);
		assertFalse(all.isGroupExpanded(0));
	}

	@Test
	public void practiceAnswersShowsAnswerCollectsAndAddsToWrongBook() throws Exception {
		int uid = loginNewUser();
		// from 3 with id 4 opens a practice list of 2 questions.
		MoniTiMuActivity a = start(MoniTiMuActivity.class, new Intent().putExtra("from", 3).putExtra("id", 4));
		assertEquals("1/2", count(a));
		View q = page(a, 1);
		// Choosing option C marks only imageThree as selected.
		q.findViewById(R.id.relThree).performClick();
		assertTrue(selected(q, R.id.imageThree));
		assertFalse(selected(q, R.id.imageOne));
		// tv_show_answer toggles the answer line: the first click shows it and the second hides it
		// again.
		a.findViewById(R.id.tv_show_answer).performClick();
		assertEquals("正确答案：A", text(a, R.id.tv_answer));
		a.findViewById(R.id.tv_show_answer).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.tv_answer).getVisibility());
		a.findViewById(R.id.tv_collection).performClick();
		waitForToast("收藏成功!");
		// The collection book reports mock questions under zt_id as well, so 1007 is the id of the
		// question shown.
		assertTrue(book("zhenticollect/getMyCollect", uid).contains("\"zt_id\":1007"));
		assertEquals("添加错题", text(a.findViewById(R.id.my_view), R.id.iv_right));
		// On this screen the title bar's right button reads 添加错题 and adds the current question to
		// the wrong book.
		a.findViewById(R.id.my_view).findViewById(R.id.iv_right).performClick();
		waitForToast("添加成功!");
		assertTrue(book("moniname/showWrongTest", uid).contains("\"zt_id\":1007"));
	}

	@Test
	public void pastPapersListForProvinceAndType() throws Exception {
		loginNewUser();
		MainApp.theApp.mn_type = 1;
		// Province 1 together with type 1 selects exactly one past paper, priced at 5 coins.
		MainApp.theApp.mLoginUtils.saveSelectCity(1, "江苏");
		RealTestListActivity a = start(RealTestListActivity.class, new Intent().putExtra("mn_type", 1));
		ListView lv = a.findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("2023年江苏幼儿教师资格证真题", text(row, R.id.tv_test));
		assertEquals("5学币", text(row, R.id.tv_price));
		lv.performItemClick(row, 0, 0);
		ExamActivity exam = next(a, ExamActivity.class);
		assertEquals("1/4", count(exam));
		assertEquals("真题考试", text(exam.findViewById(R.id.my_view), R.id.tv_title));
	}

	@Test
	public void pastPaperSubmitsScoresAndGoesToWrongBook() throws Exception {
		int uid = loginNewUser();
		ExamActivity a = start(ExamActivity.class, new Intent().putExtra("title", "真题考试").putExtra("zt_zn_id", 1));
		assertEquals("1/4", count(a));
		a.findViewById(R.id.tv_collection).performClick();
		waitForToast("收藏成功!");
		assertTrue(book("zhenticollect/getMyCollect", uid).contains("\"zt_id\":2001"));
		// Only question 2 is answered, with the wrong option B. The summary therefore counts 1
		// question done, 1 wrong and 0 right.
		page(a, 2).findViewById(R.id.relTwo).performClick();
		a.findViewById(R.id.my_view).findViewById(R.id.iv_right).performClick();
		waitForToast("提交成功!");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您共做题1,其中做错1题，做对0题\n是否跳转到错题集中？", shadowOf(d).getMessage().toString());
		// The positive button finishes the exam screen and opens the wrong book, whose single row
		// is the question just missed.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(a::isFinishing);
		MyTiMuActivity wrong = next(a, MyTiMuActivity.class);
		ListView lv = wrong.findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("教育心理学的创始人是", text(lv.getAdapter().getView(0, null, lv), R.id.tv_content));
	}

	@Test
	public void myQuestionsShowsBothBooksAndReviewsOne() throws Exception {
		int uid = loginNewUser();
		// Uploading a wrong answer puts question 2002 into the wrong book on the server, without
		// going through the UI.
		upload(uid, "[{\"tinum\":\"2002\",\"ans\":\"B\"}]");
		MyTiMuActivity a = start(MyTiMuActivity.class, new Intent().putExtra("from", 1));
		ListView lv = a.findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		a.findViewById(R.id.tv_collection).performClick(); // the collection book is still empty
		waitUntil(() -> shown(own(a), ViewState.EMPTY));
		// tv_show_answer switches back to the wrong book, which has content.
		a.findViewById(R.id.tv_show_answer).performClick();
		assertTrue(shown(own(a), ViewState.CONTENT));
		// Question 1001 is collected only on the server, so the screen shows it after the
		// collection book is reloaded further down.
		call("zhenticollect/zhentiCollect", "zt_id=1001&u_id=" + uid);
		assertEquals("我的错题本", text(a, R.id.tv_title));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("单选题", text(row, R.id.tv_title));
		lv.performItemClick(row, 0, 0);
		MoniTiMuActivityOne one = next(a, MoniTiMuActivityOne.class);
		// Pages are prefixed "n、". The question that was opened is numbered 1.
		assertEquals("1、教育心理学的创始人是", text(page(one, 1), R.id.tv_timu));
		one.findViewById(R.id.tv_show_answer).performClick();
		assertEquals("正确答案：A", text(one, R.id.tv_answer));
		one.findViewById(R.id.tv_collection).performClick();
		waitForToast("收藏成功!");
		assertTrue(book("zhenticollect/getMyCollect", uid).contains("\"zt_id\":2002"));

		AbPullToRefreshView pull = a.findViewById(R.id.mPullRefreshView); // a pull-up asks the wrong book's next page
		// The footer is the pull view's last child. Setting its loading text makes onFooterLoad's
		// completion visible when the text returns to 加载更多.
		TextView footer = (TextView) pull.getChildAt(pull.getChildCount() - 1);
		footer.setText("正在加载...");
		a.onFooterLoad(pull);
		waitUntil(() -> "加载更多".equals(footer.getText().toString()));
		a.findViewById(R.id.tv_collection).performClick();
		// The collection book now holds 1001 and 2002. 1001 was collected first and heads the list
		// as a mock question (模拟题).
		waitUntil(() -> "我的收藏本".equals(text(a, R.id.tv_title)) && lv.getAdapter().getCount() == 2);
		assertEquals("模拟题", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
		a.findViewById(R.id.tv_show_answer).performClick();
		assertEquals("我的错题本", text(a, R.id.tv_title));
		// Going back to the wrong book still shows its one question.
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void rankingShowsStoredResults() throws Exception {
		int uid = loginNewUser();
		// Of the two answers uploaded, 2001 C is right and 2002 B is wrong, so the score is 1 *
		// 100 / 2 = 50.
		upload(uid, "[{\"tinum\":\"2001\",\"ans\":\"C\"},{\"tinum\":\"2002\",\"ans\":\"B\"}]");
		MyRankActivity a = start(MyRankActivity.class);
		waitUntil(() -> "50".equals(text(a, R.id.tv_score)));
		// The site maximum and the rank depend on every user registered on the server, so they are
		// read from it rather than fixed.
		JSONObject r = call("users/getMyOrder", "u_id=" + uid).getJSONObject("res");
		assertEquals("考试排名", text(a, R.id.tv_title));
		assertEquals("答题量  2", text(a, R.id.tv_timu_count));
		// 总题量 counts the past-paper questions, which number 16.
		assertEquals("总题量  16", text(a, R.id.tv_timu_allcount));
		assertEquals("全站最高分" + r.getInt("maxavg"), text(a, R.id.tv_max_score));
		assertEquals(r.getInt("orders") + "/" + r.getInt("usernums"), text(a, R.id.tv_my_rank));
	}

	// ---- rules ----

	@Test
	public void collectingTwiceSaysAlreadyCollected() throws Exception {
		int uid = loginNewUser();
		// One wrong answer gives the wrong book a single row, so that row's question screen can
		// take part in the loop.
		upload(uid, "[{\"tinum\":\"2009\",\"ans\":\"A\"}]");
		Activity[] screens = {
				start(ExamActivity.class, new Intent().putExtra("zt_zn_id", 2)),
				start(MoniTiMuActivity.class, new Intent().putExtra("from", 2).putExtra("id", 2)),
				start(MyTiMuActivity.class) };
		ListView lv = screens[2].findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		screens[2] = next(screens[2], MoniTiMuActivityOne.class);
		// count waits until each screen has loaded its questions. Then the first collect must
		// succeed and the second must report that the question is already collected.
		for (Activity a : screens) {
			count(a);
			a.findViewById(R.id.tv_collection).performClick();
			waitForToast("收藏成功!");
			a.findViewById(R.id.tv_collection).performClick();
			waitForToast("该题目已收藏");
		}
	}

	@Test
	public void submittedAnswersAreCountedOncePerAnsweredQuestion() throws Exception {
		int uid = loginNewUser();
		ExamActivity a = start(ExamActivity.class, new Intent().putExtra("zt_zn_id", 1));
		count(a);
		// Picking A and then C on question 1 keeps only C, so question 1 is counted once.
		page(a, 1).findViewById(R.id.relOne).performClick();
		page(a, 1).findViewById(R.id.relThree).performClick();
		assertTrue(selected(page(a, 1), R.id.imageThree));
		assertFalse(selected(page(a, 1), R.id.imageOne));
		page(a, 2).findViewById(R.id.relTwo).performClick();
		page(a, 4).findViewById(R.id.relOne).performClick();
		a.findViewById(R.id.my_view).findViewById(R.id.iv_right).performClick();
		waitForToast("提交成功!");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Questions 1 (C, right), 2 (B) and 4 (A) are answered and 3 is left blank. That gives 3
		// done, 2 wrong and 1 right.
		assertEquals("您共做题3,其中做错2题，做对1题\n是否跳转到错题集中？", shadowOf(d).getMessage().toString());
		String wrong = book("moniname/showWrongTest", uid);
		// Only the wrongly answered 2002 and 2004 enter the wrong book: 2001 was right and 2003
		// was never answered.
		assertTrue(wrong.contains("\"zt_id\":2002") && wrong.contains("\"zt_id\":2004"));
		assertFalse(wrong.contains("\"zt_id\":2001") || wrong.contains("\"zt_id\":2003"));
		// The negative button finishes the exam screen without starting another activity.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(a::isFinishing);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void myQuestionsDeletesOneAndClearsEachBook() throws Exception {
		int uid = loginNewUser();
		// Both uploaded answers are wrong, so the wrong book holds 2001 and 2002 and the
		// collection book holds 2003 and 2004.
		upload(uid, "[{\"tinum\":\"2001\",\"ans\":\"A\"},{\"tinum\":\"2002\",\"ans\":\"B\"}]");
		call("zhenticollect/zhentiCollect", "zt_id=2003&u_id=" + uid);
		call("zhenticollect/zhentiCollect", "zt_id=2004&u_id=" + uid);
		MyTiMuActivity a = start(MyTiMuActivity.class, new Intent().putExtra("from", 1));
		ListView lv = a.findViewById(R.id.listview);
		// Each row lists the server path, the confirm message, the id removed with the first row,
		// the id that must remain, and the toast shown after clearing.
		String[][] books = { { "moniname/showWrongTest", "是否删除错题?", "2001", "2002", "错题本清空成功！" },
				{ "zhenticollect/getMyCollect", "是否取消该收藏?", "2003", "2004", "收藏题目清空成功！" } };
		for (String[] b : books) {
			// The first pass works on the wrong book shown on start, and the second switches to
			// the collection book.
			if (b == books[1]) a.findViewById(R.id.tv_collection).performClick();
			waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
			assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0)); // consumed: no click after it
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(b[1], shadowOf(d).getMessage().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitForToast("取消成功！");
			assertEquals(1, lv.getAdapter().getCount());
			String left = book(b[0], uid);
			assertTrue(left.contains("\"zt_id\":" + b[3]) && !left.contains("\"zt_id\":" + b[2]));
			// On this screen tv_top_city clears the whole current book, leaving both the list and
			// the server copy empty.
			a.findViewById(R.id.tv_top_city).performClick();
			waitForToast(b[4]);
			assertEquals(0, lv.getAdapter().getCount());
			assertFalse(book(b[0], uid).contains("zt_id"));
		}
	}

	@Test
	public void serverNotAnsweringShowsErrorsAndRetryRecovers() throws Exception {
		loginNewUser();
		MainApp.theApp.mn_type = 1;
		MainApp.theApp.mLoginUtils.saveSelectCity(1, "江苏");
		MoniTiMuActivity practice = start(MoniTiMuActivity.class, new Intent().putExtra("from", 3).putExtra("id", 1));
		count(practice);
		// The port is kept so the server can be restarted at the same base URL the app already
		// uses.
		int port = URI.create(server.baseUrl()).getPort();
		MyTiMuActivity book;
		RealTestListActivity list;
		server.stop();
		// The finally block restarts the server even if an assertion fails, so later tests still
		// have a backend.
		try {
			practice.findViewById(R.id.tv_collection).performClick();
			waitForToast("网络不稳定!");
			book = start(MyTiMuActivity.class);
			MoniExamActivity exam = start(MoniExamActivity.class);
			ExamActivity paper = start(ExamActivity.class, new Intent().putExtra("zt_zn_id", 1));
			list = start(RealTestListActivity.class);
			start(MyRankActivity.class);
			// MyTiMuActivity shows the error in the state view around its list, while the other
			// screens show it in their top-level view.
			waitUntil(() -> shown(own(book), ViewState.ERROR) && shown(base(exam), ViewState.ERROR)
					&& shown(base(paper), ViewState.ERROR) && shown(base(list), ViewState.ERROR));
			waitForToast("网络不稳定");
		} finally {
			server = StubServer.start(port);
		}
		loginNewUser(); // the restarted server starts with no users
		own(book).getView(ViewState.ERROR).findViewById(R.id.retry).performClick();
		// Retry first shows LOADING. For a new user the book may then come back empty or with
		// content, while the outer view stays on content.
		assertTrue(shown(own(book), ViewState.LOADING));
		waitUntil(() -> shown(own(book), ViewState.EMPTY) || shown(own(book), ViewState.CONTENT));
		assertTrue(shown(base(book), ViewState.CONTENT));
		base(list).getView(ViewState.ERROR).findViewById(R.id.retry).performClick();
		assertTrue(shown(base(list), ViewState.LOADING));
		waitUntil(() -> shown(base(list), ViewState.CONTENT));
	}

	// ---- helpers ----

	/** The intent the activity started, asserting its target. */
	private static Intent started(Activity a, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// start. If nothing was started, the null intent fails at getComponent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Waits for a question screen to load and returns its "n/total" text. */
	private static String count(Activity a) throws Exception {
		// tv_show_test reads "0/…" until the questions arrive.
		waitUntil(() -> !text(a, R.id.tv_show_test).startsWith("0/"));
		return text(a, R.id.tv_show_test);
	}

	/** The page of question n (1-based) in the screen's pager. */
	private static View page(Activity a, int n) {
		ViewPager vp = a.findViewById(R.id.viewpager_test);
		// Only pages the pager has created are among its children, and their order need not match
		// the question number, so the page is found by its "n、" prefix.
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (text(vp.getChildAt(i), R.id.tv_timu).startsWith(n + "、")) return vp.getChildAt(i);
		}
		throw new AssertionError("no page " + n);
	}

	private static boolean selected(View page, int id) {
		// The option's icon counts as selected when its drawable was created from icon_selected.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.icon_selected;
	}

	private static String book(String suffix, int uid) throws Exception {
		// The tests match substrings such as "zt_id":1007 in this text.
		return call(suffix, "u_id=" + uid).getJSONObject("res").toString();
	}

	private static void upload(int uid, String answers) throws Exception {
		// The answers JSON is URL-encoded because it travels as a form value.
		call("users/uploadResult", "u_id=" + uid + "&result=" + URLEncoder.encode(answers, "UTF-8"));
	}

	private static MultiStateView base(Activity a) {
		return a.findViewById(R.id.multiStateView);
	}

	/** MyTiMuActivity's own state view around its list. */
	private static MultiStateView own(Activity a) {
		// The list's parent is the screen's own MultiStateView, which lies inside the one that
		// base returns.
		return (MultiStateView) a.findViewById(R.id.mPullRefreshView).getParent();
	}

	private static boolean shown(MultiStateView m, ViewState s) {
		// A state counts as shown when the view for that state is VISIBLE.
		return m.getView(s).getVisibility() == View.VISIBLE;
	}
}
