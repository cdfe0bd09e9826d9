/*
 * Shared base for the Robolectric tests. One StubServer is started when the class loads, and its
 * address is put into the zhaojiao.server system property. Subclasses drive screens with start()
 * and next(), and wait with waitUntil() for answers that come back on worker threads. They also
 * talk to the server directly through call() to set up or check its state. loginNewUser() chains
 * newPhone(), call() and the server's sent code to register a fresh account and put the app into a
 * logged-in state.
 */
package com.jalromex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalromex.stubserver.StubServer;
import com.jalromex.zhaojiao.MainApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts the server stand-in once, points the app's server setting at it, and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so every test class extending this base shares the one server and whatever state
	 * earlier tests left on it.
	 */
	protected static StubServer server = StubServer.start();
	/**
	 * Counter behind newPhone(); shared by all tests in the JVM, so numbers do not repeat within a
	 * run.
	 */
	private static final AtomicInteger phones = new AtomicInteger();

	static {
		// Runs in the static initializer right after the server field is set, so the property is
		// in place before any test method starts.
		System.setProperty("zhaojiao.server", server.baseUrl());
	}

	@After
	public void tearDownImageLoader() {
		// ImageLoader is a process-wide singleton; destroying it after each test stops one test's
		// loader from carrying into the next.
		ImageLoader.getInstance().destroy();
	}

	/** Idles the main looper until the condition holds (network answers arrive on worker threads). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The limit is ten seconds of wall-clock time, not of the looper's own clock.
		long deadline = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < deadline) {
			// Runs whatever worker threads have posted to the main thread, so callbacks that
			// update views happen before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			// Gives worker threads real time to finish their requests between passes.
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition met during the final sleep still
		// passes; otherwise the test fails with this message.
		assertTrue("condition not reached in time", condition.call());
	}

	protected static void waitForToast(String text) throws Exception {
		// Only the latest toast is compared. A matching toast replaced by a newer one between
		// polls is missed, and one already shown before the call matches at once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		// setup() takes the activity through create, start and resume and makes it visible; here
		// it gets an empty intent.
		return Robolectric.buildActivity(cls, new Intent()).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the given one started (asserting its class), built and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Robolectric returns started intents in order and removes each one it hands out, so two
		// calls see two different starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		// Compares only the target class name; the intent with its extras is then used as is to
		// build the new activity.
		assertTrue("started " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String newPhone() {
		// Eight zero-padded digits follow the prefix: the first call gives 13900000001, the second
		// 13900000002.
		return "139" + String.format("%08d", phones.incrementAndGet());
	}

	protected static JSONObject call(String suffix, String query) throws Exception {
		// The query is appended as given, so callers pass it already joined with &.
		try (InputStream in = new URL(server.baseUrl() + suffix + "?" + query).openStream()) {
			// The \A delimiter makes next() return the whole body as one token, which is parsed as
			// a single JSON object.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** Registers a new user on the server and saves the login the way the app does after login. */
	protected static int loginNewUser() throws Exception {
		String phone = newPhone();
		// Asks the server to issue a code first, so sentCode(phone) below has one to return for
		// the registration.
		call("users/sendAuthCode", "tel=" + phone);
		JSONObject user = call("users/userReg", "u_tel=" + phone + "&u_psw=abc123&u_code=" + server.sentCode(phone))
				.getJSONObject("res").getJSONObject("user");
		int id = user.getInt("u_id");
		// Stores id, picture and token the way login does; setting userId as well makes screens
		// that read it treat the user as logged in.
		MainApp.theApp.mLoginUtils.saveUserInfo(id, user.optString("u_pic"), user.getString("token"));
		MainApp.theApp.userId = id;
		return id;
	}
}
