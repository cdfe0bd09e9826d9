/*
 * Walks a first launch the way a user would: from the launcher intent, through the welcome and
 * guide screens, to the main tabs, with the app pointed at the StubServer that AppTestBase starts.
 * Each hand-off goes through next(), which checks the activity the previous screen started.
 * Between steps the main-looper clock is advanced or idled so posted work runs. Once the home
 * picture has arrived, the visible texts are printed and the whole window is saved as a PNG.
 */
package com.jalromex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalromex.zhaojiao.FirstUseViewPagerActivity;
import com.jalromex.zhaojiao.MainApp;
import com.jalromex.zhaojiao.MainTabActivity;
import com.jalromex.zhaojiao.WelcomeActivity;
import com.jaltania.sc.zhaojiaoapp.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app as its users do, from the launcher to the main tabs, against the server stand-in.
 * Run with: mvn -B test -Dtest=AppStart (the normal test run skips it by its name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Server stand-in at " + server.baseUrl());
		// Uses the package's launch entry, so the welcome screen gets the same intent a launcher
		// start would give it.
		Intent launcher = MainApp.theApp.getPackageManager().getLaunchIntentForPackage(MainApp.theApp.getPackageName());
		WelcomeActivity welcome = start(WelcomeActivity.class, launcher);
		// Advances the paused main looper's clock by one second, so work the welcome screen posts
		// with a delay of up to that long runs before next() looks for the guide it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		FirstUseViewPagerActivity guide = next(welcome, FirstUseViewPagerActivity.class);
		System.out.println("First run: guide pages shown");
		ViewGroup pager = guide.findViewById(R.id.view_pager);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager;
		// Jumps to the last guide page; getCount() - 1 is its index, so 3 pages give index 2.
		vp.setCurrentItem(vp.getAdapter().getCount() - 1);
		// Lets the page change settle before the page views are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks every child the pager has attached, so the page view that carries the exit click
		// is reached whatever its child index.
		for (int i = 0; i < vp.getChildCount(); i++) {
			vp.getChildAt(i).performClick();
		}
		MainTabActivity main = next(guide, MainTabActivity.class);
		// the home picture for the province comes from the server
		ImageView picture = main.findViewById(R.id.iv);
		// The picture is fetched on a worker thread, so the main looper is idled in a loop until a
		// drawable is set, or the ten-second limit fails the test.
		waitUntil(() -> picture.getDrawable() != null);
		View decor = main.getWindow().getDecorView();
		System.out.println("Main screen shows:");
		print(decor);
		// Relies on the window having been laid out: a zero width or height makes
		// Bitmap.createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the main screen: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that prints each non-empty TextView text; returning early on a view that is
	 * not VISIBLE also skips everything inside it.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
		}
	}
}
