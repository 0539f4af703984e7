/*
 * Runs the app end to end on the AppDevice phone and saves an image of the last screen. start
 * stores the stub server's URL in the "server" preferences, can load camera pictures from the jpeg
 * property, builds the launcher, and calls follow to build each activity started in turn until
 * none is pending. With skipIntro it moves the intro pager to its last page, clicks skip and
 * follows again. After a second of looper time and real time it draws the decor view into a bitmap
 * and writes the PNG.
 */
package com.torrodor.integration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torrodor.shadows.JpegCameraShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as a phone would: `mvn -q test -Dtest=AppStart` builds the launcher (or
 * -Dactivity=<class name>), follows the activities it starts, taps page 7's skip with
 * -DskipIntro=true (-Dskip would skip Maven plugins) and renders the screen it ends on to
 * target/<Activity>.png. -Djpeg=<file>[,<file>...] gives the camera's pictures; the stub server
 * answers the app's server calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDevice.setUp();
		StubServer server = StubServer.start(0);
		// Committed before any activity is built, so it is in place when the first one starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("server", Context.MODE_PRIVATE).edit()
				.putString("url", server.url()).commit();
		if (System.getProperty("jpeg") != null) {
			String[] names = System.getProperty("jpeg").split(",");
			File[] files = new File[names.length];
			for (int i = 0; i < names.length; i++) {
				files[i] = new File(names[i]);
			}
			JpegCameraShadow.setJpegs(files);
		}
		// Defaults to IntroActivity; a named class that is not an Activity fails at asSubclass
		// with ClassCastException.
		Class<?> launcher = Class.forName(System.getProperty("activity", IntroActivity.class.getName()));
		Activity activity = follow(Robolectric.buildActivity(launcher.asSubclass(Activity.class)).setup().get());
		if (Boolean.getBoolean("skipIntro") && activity instanceof IntroActivity) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.introPager);
			// Item 6 is the seventh page, counting from zero. idle lets the pager lay out the
			// pages around it, and the page is then found by its skip text "7", since child order
			// need not match item order.
			pager.setCurrentItem(6, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView skip = (TextView) pager.getChildAt(i).findViewById(IdRes.skipText);
				if ("7".equals(skip.getText().toString())) {
					skip.performClick();
				}
			}
			activity = follow(activity);
		}
		// a second on the clock, in real time too, so the server's answers arrive
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View decor = activity.getWindow().getDecorView();
		// Uses the laid-out decor size; a decor of zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints the final activity and the PNG path, and stops the server only after the image is
		// written.
		System.out.println("AppStart: " + activity.getClass().getName() + " " + png);
		server.stop();
	}

	/** Builds each activity the one before started, as Android would, and returns the last. */
	static Activity follow(Activity activity) throws ClassNotFoundException {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		// Each getNextStartedActivity call takes the intent off the queue, so the loop ends once
		// no start is pending, and the activity passed in is returned when nothing was started.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<?> type = Class.forName(next.getComponent().getClassName());
			activity = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}
}
