/*
 * Checks three custom views under Robolectric's native graphics mode, which draws real pixels.
 * HvScrollView decides which drags to intercept, HvWebView calls WebView methods by name, and
 * MyImageView draws rounded corners. render, imported from another LibraryViewsTest, sizes a view
 * to the given width and height and returns the Bitmap it drew.
 */
package com.galnovio.wonderfie.view;

import static com.galnovio.graphlibray.view.LibraryViewsTest.render;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryViewsTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	static boolean drag(HvScrollView view, int dx, int dy) {
		// A DOWN at 100,100 followed by a MOVE offset by dx,dy; the return value says whether the
		// MOVE is intercepted.
		view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		return view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
	}

	@Test
	public void horizontalDragIsLeftToTheChildrenVerticalIsIntercepted() {
		HvScrollView scroll = new HvScrollView(activity, null);
		LinearLayout tall = new LinearLayout(activity);
		// A 2000-pixel child inside a 200-pixel view leaves room to scroll vertically.
		tall.setMinimumHeight(2000);
		scroll.addView(tall);
		render(scroll, 200, 200);
		// A move of 60 across and 5 down is left to the children, while 5 across and 60 down is
		// taken by the scroll view.
		assertFalse(drag(scroll, 60, 5));
		assertTrue(drag(scroll, 5, 60));
		// After the touch ends, the handler follows the scroll position.
		scroll.scrollTo(0, 300);
		scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 105, 160, 0));
		// Running the looper for 100 ms lets the posted work record the 300.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(300, scroll.lastScrollY);
	}

	@Test
	public void webViewMethodsRunByNameAndAMissingOneIsLogged() {
		HvWebView web = new HvWebView(activity);
		web.invokeWebViewMethod("onPause");
		// The name is looked up and the real onPause is called, as the shadow records.
		assertTrue(shadowOf(web).wasOnPauseCalled());
		web.invokeWebViewMethod("noSuchMethod");
		// An unknown name is logged under tag HvWebView instead of thrown.
		assertEquals("No such method: noSuchMethod", ShadowLog.getLogsForTag("HvWebView").get(0).msg);
	}

	@Test
	public void roundedCornersLeaveTheCornerPixelsClear() {
		MyImageView image = new MyImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(new ColorDrawable(Color.BLUE));
		// Radii of 20 on a 100 by 100 image: pixels 1,1 and 98,98 lie outside the curve and stay
		// transparent, while 50,1 on the top edge between corners stays blue.
		image.setCornerRadii(20, 20, 20, 20);
		Bitmap drawn = render(image, 100, 100);
		assertEquals(0, Color.alpha(drawn.getPixel(1, 1)) + Color.alpha(drawn.getPixel(98, 98)));
		assertEquals(Color.BLUE, drawn.getPixel(50, 50));
		assertEquals(Color.BLUE, drawn.getPixel(50, 1));
	}
}
