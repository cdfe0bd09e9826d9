/*
 * Drives the app's activities under Robolectric against the server reached through call and
 * server.sentCode. The tests cover the launch and guide flow, the tab bar, registration and login,
 * exam and city choice, the account screens and the Mine tab. Each test clicks real views, waits
 * on the main looper, on conditions or for toasts, and then checks both the UI and the server
 * state read back through call and info. The nested Gallery provider answers the picture-pick
 * query with a file the test writes.
 */
package com.jalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalromex.fragment.FragmentHome;
import com.jalromex.fragment.FragmentMine;
import com.jalromex.fragment.FragmentOration;
import com.jalromex.fragment.FragmentSubjects;
import com.jalromex.fragment.FragmentVideoList;
import com.jalromex.zhaojiao.FeedBackActivity;
import com.jalromex.zhaojiao.FirstUseViewPagerActivity;
import com.jalromex.zhaojiao.LoginActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MainTabActivity;
import com.jalromex.zhaojiao.ModifyPwdActivity;
import com.jalromex.zhaojiao.MyAccountActivity;
import com.jalromex.zhaojiao.MyExamActivity;
import com.jalromex.zhaojiao.RegisterActivity;
import com.jalromex.zhaojiao.SelectMyCityActivity;
import com.jalromex.zhaojiao.SelectMyExamActivity;
import com.jalromex.zhaojiao.SelectMyExamAndCityActivity;
import com.jalromex.zhaojiao.SelectMyMajorActivity;
import com.jalromex.zhaojiao.WebViewActivity;
import com.jalromex.zhaojiao.WelcomeActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Jobs 1-6, 23-26, 29: start, tabs, register, login, exam choice, account screens, the Mine tab. */
public class AccountJobsTest extends AppTestBase {

	/** Answers a gallery pick with the file path in MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set before the provider is registered. Every query returns one row holding this path,
		 * whatever URI or selection is asked for.
		 */
		static String path;

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// DATA is the only column, so a lookup by any other column name finds nothing.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri u) { return null; }
		@Override
		public Uri insert(Uri u, ContentValues v) { return null; }
		@Override
		public int delete(Uri u, String s, String[] a) { return 0; }
		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void startShowsGuideOnFirstRunOnlyThenTabs() {
		Intent launcher = MainApp.theApp.getPackageManager().getLaunchIntentForPackage(MainApp.theApp.getPackageName());
		// Checks that the launcher intent names WelcomeActivity, then starts it with that same
		// intent.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		WelcomeActivity welcome = start(WelcomeActivity.class, launcher);
		// Nothing has started after 900 ms, and the guide has started after 100 ms more. So on
		// this first run the welcome delay lies between 900 and 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		FirstUseViewPagerActivity guide = next(welcome, FirstUseViewPagerActivity.class);
		assertTrue(welcome.isFinishing());
		ViewPager vp = guide.findViewById(R.id.view_pager);
		assertEquals(4, vp.getAdapter().getCount());
		// Jumps to the last of the four pages and idles so the pager builds it. Clicking every
		// attached child then reaches the last page's listener, because the earlier pages ignore
		// taps.
		vp.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < vp.getChildCount(); i++) vp.getChildAt(i).performClick();
		next(guide, MainTabActivity.class);
		assertTrue(guide.isFinishing());

		// The second launch in the same test goes straight to the tabs after 1000 ms, without the
		// guide.
		welcome = start(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		next(welcome, MainTabActivity.class);
	}

	@Test
	public void mainTabsHostTheFiveFragmentsInOrder() {
		MainTabActivity main = start(MainTabActivity.class);
		ViewGroup tabs = main.findViewById(android.R.id.tabs);
		String[] texts = { "首页", "题库", "视频", "资讯", "我的" };
		Class<?>[] frags = { FragmentHome.class, FragmentSubjects.class, FragmentVideoList.class,
				FragmentOration.class, FragmentMine.class };
		assertEquals(5, tabs.getChildCount());
		// Clicks each tab in order and idles so the transaction commits. It then expects the
		// fragment in realtabcontent to be that tab's class and visible, with that tab selected.
		for (int i = 0; i < 5; i++) {
			assertEquals(texts[i], text(tabs.getChildAt(i), R.id.tv_text));
			tabs.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
			assertEquals(frags[i], f.getClass());
			assertTrue(f.isVisible() && tabs.getChildAt(i).isSelected());
		}
	}

	@Test
	public void registerWithSmsCodeThenChooseExam() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		String phone = newPhone();
		type(reg, R.id.et_phone, phone);
		reg.findViewById(R.id.tv_code).performClick();
		waitForToast("短信验证发送成功!");
		// The password contains & and +. The closing API login with enc confirms that the server
		// stored the password as typed.
		type(reg, R.id.et_pwd, "abc&1+2");
		// The SMS code is read back from the server object.
		type(reg, R.id.et_code, server.sentCode(phone));
		reg.findViewById(R.id.bt_register).performClick();
		waitForToast("注册成功!");
		assertTrue(reg.isFinishing());
		// A successful registration finishes this screen and opens the exam-and-city choice.
		next(reg, SelectMyExamAndCityActivity.class);
		assertEquals(phone, info().getString("u_tel"));
		assertTrue(call("users/userLogin", "u_tel=" + phone + "&u_psw=" + enc("abc&1+2")).getBoolean("state"));
	}

	@Test
	public void logOutFromMyAccountThenLogIn() throws Exception {
		int id = loginNewUser();
		String tel = info().getString("u_tel");
		// Changes the password through the API to one containing & and +, with abc123 as the
		// current password of the user from loginNewUser.
		call("users/changePsw", "u_id=" + id + "&token=" + MainApp.theApp.mLoginUtils.getUserToken()
				+ "&u_psw=abc123&u_psw_new=" + enc("abc&1+2"));
		MyAccountActivity account = start(MyAccountActivity.class);
		// On this screen bt_back logs out: it finishes and clears both the in-memory user id and
		// the stored token.
		account.findViewById(R.id.bt_back).performClick();
		assertTrue(account.isFinishing());
		assertEquals(0, MainApp.theApp.userId);
		assertEquals("", MainApp.theApp.mLoginUtils.getUserToken());

		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, tel);
		type(login, R.id.et_pwd, "abc&1+2");
		login.findViewById(R.id.bt_login).performClick();
		// Login goes through the server, so the test waits for the screen to finish before
		// checking that the id is back in memory and in storage.
		waitUntil(login::isFinishing);
		assertEquals(id, MainApp.theApp.userId);
		assertEquals(id, MainApp.theApp.mLoginUtils.getUserid());
		assertFalse(MainApp.theApp.mLoginUtils.getUserToken().isEmpty());
	}

	@Test
	public void examSubjectAndProvinceSavedOnServerAndLocally() throws Exception {
		loginNewUser();
		SelectMyExamAndCityActivity sel = start(SelectMyExamAndCityActivity.class);
		sel.findViewById(R.id.tv_myexam).performClick();
		// pick(1) chooses the second grid item of the latest dialog. Subject and major each open
		// such a dialog.
		pick(1);
		sel.findViewById(R.id.tv_mymajor).performClick();
		pick(1);
		assertEquals("数学", text(sel, R.id.tv_myexam));
		assertEquals("教师编制", text(sel, R.id.tv_mymajor));
		// The major pick fills both tv_mymajor and tv_mymajor2.
		assertEquals("幼儿教师编制", text(sel, R.id.tv_mymajor2));
		// The city dialog opens asynchronously, so the test keeps the previous dialog and waits
		// until a different one is the latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		sel.findViewById(R.id.tv_mycity).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		pick(1);
		assertEquals("浙江", text(sel, R.id.tv_mycity));
		sel.findViewById(R.id.iv_next).performClick();
		waitUntil(sel::isFinishing);
		JSONObject me = info();
		assertEquals("数学", me.getString("u_exam"));
		assertEquals("教师编制", me.getString("u_domain"));
		assertEquals("浙江", me.getString("u_city"));
		// pick(1) on the province grid stores city id 2, so the saved id is not the grid position.
		assertEquals(2, MainApp.theApp.mLoginUtils.getSelectCityId());
		assertEquals("浙江", MainApp.theApp.mLoginUtils.getSelectCityName());
	}

	@Test
	public void olderChoiceScreensCityExamMajor() {
		SelectMyCityActivity city = start(SelectMyCityActivity.class);
		// The city grid has 13 items, and next moves on to the exam screen without any choice
		// being made.
		assertEquals(13, grid(city).getCount());
		city.findViewById(R.id.iv_next).performClick();
		SelectMyExamActivity exam = next(city, SelectMyExamActivity.class);
		assertEquals("我的考试", text(exam, R.id.tv_myinfo));
		assertEquals(2, grid(exam).getCount());
		// Next on the exam screen changes the title and grid in place, from 2 items to 4, inside
		// the same activity.
		exam.findViewById(R.id.iv_next).performClick();
		assertEquals("教师资格证", text(exam, R.id.tv_myinfo));
		assertEquals(4, grid(exam).getCount());
		assertEquals("初中教师资格证", text(grid(exam).getAdapter().getView(2, null, grid(exam)), R.id.tv_name));
		// Back from this second level returns to the 2-item level instead of finishing the
		// activity.
		exam.onBackPressed();
		assertEquals(2, grid(exam).getCount());
		assertFalse(exam.isFinishing());
		// Choosing item 1 before next opens the other branch, whose item 2 has a different label.
		grid(exam).performItemClick(null, 1, 1);
		exam.findViewById(R.id.iv_next).performClick();
		assertEquals("教师编制", text(exam, R.id.tv_myinfo));
		assertEquals("初中教师编制", text(grid(exam).getAdapter().getView(2, null, grid(exam)), R.id.tv_name));
		// Back, then next twice, reaches the 13-item major screen. Its next finishes all three
		// screens at once.
		exam.onBackPressed();
		exam.findViewById(R.id.iv_next).performClick();
		exam.findViewById(R.id.iv_next).performClick();
		SelectMyMajorActivity major = next(exam, SelectMyMajorActivity.class);
		assertEquals(13, grid(major).getCount());
		major.findViewById(R.id.iv_next).performClick();
		assertTrue(major.isFinishing() && exam.isFinishing() && city.isFinishing());
	}

	@Test
	public void myAccountShowsProfileChangesNicknameAndPicture() throws Exception {
		loginNewUser();
		String tel = info().getString("u_tel");
		MyAccountActivity account = start(MyAccountActivity.class);
		// The profile loads asynchronously. For a new user without a nickname, the account, name
		// and bound-account fields all show the phone number.
		waitUntil(() -> tel.equals(text(account, R.id.tv_account)));
		assertEquals(tel, text(account, R.id.tv_name));
		assertEquals(tel, text(account, R.id.tv_bind_account));

		account.findViewById(R.id.rl_name).performClick();
		// The nickname editor is a popup window, found through the application shadow's latest
		// popup.
		View pop = popup().getContentView();
		((EditText) pop.findViewById(R.id.et_info)).setText("小明");
		pop.findViewById(R.id.bt_sure).performClick();
		waitUntil(() -> "小明".equals(text(account, R.id.tv_name)));
		assertEquals("小明", info().getString("u_nikename"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(MainApp.theApp.getCacheDir(), "photo.png");
		// The file holds plain text bytes, not an image, and the check below compares the uploaded
		// copy with them byte for byte.
		byte[] bytes = "相册里的图片".getBytes("UTF-8");
		Files.write(photo.toPath(), bytes);
		Gallery.path = photo.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		account.findViewById(R.id.rl_photo).performClick();
		popup().getContentView().findViewById(R.id.tv_picture).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result is delivered directly through the activity shadow.
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/1")));
		waitForToast("上传成功");
		String pic = info().getString("u_pic");
		// Downloads the picture from the URL in u_pic and requires exactly the bytes written
		// above.
		try (InputStream in = new URL(pic).openStream()) {
			assertTrue(Arrays.equals(bytes, in.readAllBytes()));
		}

		account.findViewById(R.id.rl_photo).performClick();
		popup().getContentView().findViewById(R.id.tv_camera).performClick();
		ShadowActivity.IntentForResult cam = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// The camera result carries an 8 by 8 bitmap in the data extra instead of a URI.
		shadowOf(account).receiveResult(cam.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The gallery upload's toast is the first of the two. The camera upload must then change
		// u_pic.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertFalse(pic.equals(info().getString("u_pic")));
	}

	@Test
	public void changePasswordFromMyAccount() throws Exception {
		loginNewUser();
		String tel = info().getString("u_tel");
		MyAccountActivity account = start(MyAccountActivity.class);
		account.findViewById(R.id.rl_password).performClick();
		ModifyPwdActivity pwd = next(account, ModifyPwdActivity.class);
		assertEquals("修改密码", text(pwd, R.id.tv_title));
		// abc123 is the current password of a user from loginNewUser.
		changePwd(pwd, "abc123", "new&4+6", "new&4+6");
		waitForToast("修改密码成功");
		assertTrue(pwd.isFinishing());
		// An API login with the new encoded password shows that the change reached the server.
		assertTrue(call("users/userLogin", "u_tel=" + tel + "&u_psw=" + enc("new&4+6")).getBoolean("state"));
	}

	@Test
	public void myExamShowsChoiceAndChangeOpensChooser() throws Exception {
		int id = loginNewUser();
		// Stores a choice directly on the server, so the screen has known values to show.
		call("users/enterInto", "u_id=" + id + "&u_exam=" + enc("语文") + "&u_domain=" + enc("教师资格证")
				+ "&u_city=" + enc("江苏"));
		MyExamActivity exam = start(MyExamActivity.class);
		waitUntil(() -> "江苏".equals(text(exam, R.id.tv_city)));
		assertEquals("语文", text(exam, R.id.tv_zhengshu));
		assertEquals("教师资格证", text(exam, R.id.tv_teck));
		exam.findViewById(R.id.bt_change).performClick();
		next(exam, SelectMyExamAndCityActivity.class);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		loginNewUser();
		FeedBackActivity fb = start(FeedBackActivity.class);
		type(fb, R.id.et_advise, "希望多出些真题");
		type(fb, R.id.et_lianxi, "13900000000");
		fb.findViewById(R.id.tv_right).performClick();
		waitForToast("提交成功！");
	}

	@Test
	public void mineTabContactDialogsAndAbout() throws Exception {
		// Reads the contact data from the server first, so the dialog lines can be compared with
		// it.
		JSONObject c = call("getQQAndTel", "").getJSONObject("res");
		MainTabActivity main = start(MainTabActivity.class);
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
		// Each dialogText call opens the row's dialog, reads one line and dismisses the dialog.
		waitUntil(() -> c.getString("s_qq").equals(dialogText(main, R.id.tv_qq, R.id.tv1)));
		assertEquals(c.getString("s_qqh"), dialogText(main, R.id.tv_qq, R.id.tv2));
		assertEquals(c.getString("s_telh"), dialogText(main, R.id.tv_tel, R.id.tv2));
		main.findViewById(R.id.tv_tel).performClick();
		// Clicking the phone dialog's first line starts ACTION_CALL with s_tel, a different field
		// from the displayed s_telh.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv1).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + c.getString("s_tel"), call.getDataString());

		main.findViewById(R.id.tv_about).performClick();
		WebViewActivity web = next(main, WebViewActivity.class);
		assertEquals("关于我们", text(web, R.id.tv_title));
		WebView wv = web.findViewById(R.id.webview);
		// The about page is loaded from a server reply, so the test waits for loadDataWithBaseURL
		// before comparing its data with the res of getAboutApp.
		waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertEquals(call("getAboutApp", "").getString("res"), shadowOf(wv).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void registerChecks() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		// Asking for a code with an empty phone shows a toast at once.
		reg.findViewById(R.id.tv_code).performClick();
		assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
		String phone = newPhone();
		// Each row holds phone, password, code and the expected toast. For example, the second
		// row's 12345 gets the phone-format toast even though its password and code are valid.
		String[][] cases = { { "", "abc123", "1", "请输入手机号码!" }, { "12345", "abc123", "1", "手机号码不正确!" },
				{ phone, "", "1", "请输入密码!" }, { phone, "123456", "1", "密码不能为纯数字!" },
				{ phone, "abc123", "", "请输入验证码!" } };
		for (String[] k : cases) {
			type(reg, R.id.et_phone, k[0]);
			type(reg, R.id.et_pwd, k[1]);
			type(reg, R.id.et_code, k[2]);
			reg.findViewById(R.id.bt_register).performClick();
			assertEquals(k[3], ShadowToast.getTextOfLatestToast());
		}
		reg.findViewById(R.id.tv_code).performClick();
		waitForToast("短信验证发送成功!");
		String code = server.sentCode(phone);
		// Types a code that must differ from the one sent: 111111 when the sent code is 000000,
		// otherwise 000000.
		type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		reg.findViewById(R.id.bt_register).performClick();
		waitForToast("注册失败!");
		// A failed registration logs nobody in and opens no next screen.
		assertEquals(0, MainApp.theApp.userId);
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void loginChecks() throws Exception {
		loginNewUser();
		String tel = info().getString("u_tel");
		// Logs out locally, so the login screen starts with no user while the account still exists
		// on the server.
		MainApp.theApp.mLoginUtils.exitLogin();
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.bt_login).performClick();
		// Empty fields are rejected by toasts shown at once, phone first. The wrong password needs
		// a server round trip.
		assertEquals("请 输入手机号码！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_phone, tel);
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_pwd, "wrong1");
		login.findViewById(R.id.bt_login).performClick();
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals(0, MainApp.theApp.userId);
	}

	@Test
	public void passwordChangeChecks() throws Exception {
		loginNewUser();
		ModifyPwdActivity pwd = start(ModifyPwdActivity.class);
		// Rows hold old password, new password, repeated new password and the expected toast. Each
		// row fails a local check, and the wrong old password below fails on the server instead.
		String[][] cases = { { "", "n1", "n1", "请输入旧密码！" }, { "abc123", "", "n1", "请输入新密码！" },
				{ "abc123", "n1", "", "请再次输入新密码！" }, { "abc123", "n1", "n2", "输入的密码不一致！" } };
		for (String[] k : cases) {
			changePwd(pwd, k[0], k[1], k[2]);
			assertEquals(k[3], ShadowToast.getTextOfLatestToast());
		}
		changePwd(pwd, "wrong1", "n1", "n1");
		waitForToast("修改密码失败");
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void feedbackEmptyCheck() throws Exception {
		loginNewUser();
		FeedBackActivity fb = start(FeedBackActivity.class);
		fb.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写您的意见或者建议！", ShadowToast.getTextOfLatestToast());
		// Text of only spaces gets past the local empty check, and the failure toast arrives with
		// the server's reply.
		type(fb, R.id.et_advise, "   ");
		fb.findViewById(R.id.tv_right).performClick();
		waitForToast("提交失败！");
	}

	private static JSONObject info() throws Exception {
		// Reads the profile of whichever user id the app currently holds.
		return call("users/getMyInfo", "u_id=" + MainApp.theApp.userId).getJSONObject("res");
	}

	private static String enc(String s) throws Exception {
		// Encodes in UTF-8 so that &, + and Chinese text survive the query string. For example,
		// abc&1+2 becomes abc%261%2B2.
		return URLEncoder.encode(s, "UTF-8");
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void changePwd(ModifyPwdActivity a, String old, String n1, String n2) {
		// Fills old, new and repeated new password, then presses confirm. The caller checks the
		// outcome.
		type(a, R.id.et_pwd, old);
		type(a, R.id.et_pwd_new1, n1);
		type(a, R.id.et_pwd_new2, n2);
		a.findViewById(R.id.bt_sure).performClick();
	}

	private static AdapterView<?> grid(Activity a) {
		return a.findViewById(R.id.gv_select);
	}

	/** Clicks the given item of the choice grid in the latest dialog. */
	private static void pick(int pos) {
		AdapterView<?> gv = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_select);
		// Passes a freshly built, unattached item view, with the position used as both position
		// and id.
		gv.performItemClick(gv.getAdapter().getView(pos, null, gv), pos, pos);
	}

	private static PopupWindow popup() {
		// Popups are tracked on the application shadow, so this returns the most recent one shown
		// by any activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the dialog behind the given row, reads one of its lines and closes it. */
	private static String dialogText(Activity a, int row, int line) {
		a.findViewById(row).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String s = ((TextView) d.findViewById(line)).getText().toString();
		d.dismiss();
		return s;
	}
}
