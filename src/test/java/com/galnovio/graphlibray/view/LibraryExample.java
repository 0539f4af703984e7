/*
 * Builds one screen in a Robolectric host activity with each library view on it, drives each view
 * through a typical use and prints one line per result, asserting nothing. The class is itself the
 * capture, preview item and size listener, so the photo, thumbnails and size line come back
 * through its callbacks. Steps share state and run in order: the photo taken first is reused by
 * the rounded image, and the finished window is drawn to a PNG.
 */
package com.galnovio.graphlibray.view;

import static com.galnovio.graphlibray.view.LibraryViewsTest.*;
import static com.galnovio.wonderfie.template.gui.TemplateShopTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;
import android.widget.LinearLayout;

import com.galnovio.res.*;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.template.adapter.*;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.view.*;
import com.galnovio.wonderfie.view.horizontallist.HListView;
import com.torrodor.integration.DrawableRes;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The README's example: each library view on one screen, used, and what it did printed (mvn -q test -Dtest=LibraryExample). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class LibraryExample implements CaptureListener, PreviewItemProvider, SizeListener {
	/**
	 * Set by onCaptured when the camera delivers a shot and shown later in the rounded
	 * MyImageView, so the camera step must succeed first.
	 */
	Bitmap photo;
	List<Object> thumbs = new ArrayList<Object>();

	/**
	 * A BaseActivity whose layout provides the fragment container the screen is added to.
	 */
	public static class Host extends BaseActivity {
		@Override
		protected int getLayoutId() {
			return AppLayouts.templateShop;
		}
	}

	public void onPreviewStarted() {
		say("CameraView: preview started");
	}

	public void onCaptured(Bitmap bitmap) {
		photo = bitmap;
	}

	public Object getItemAt(int position) {
		return thumbs.get(position);
	}

	public void onSizeAvailable(int width, int height) {
		say("MyImageView: square corners, size " + width + "x" + height);
	}

	static void say(String line) {
		System.out.println("  " + line);
	}

	static String hex(int color) {
		return String.format("#%08X", color);
	}

	@Test
	public void run() throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		LinearLayout screen = new LinearLayout(host), top = new LinearLayout(host), images = new LinearLayout(host);
		screen.setOrientation(LinearLayout.VERTICAL);
		((ViewGroup) host.findViewById(AppIds.fragmentContainer)).addView(screen);
		System.out.println("Library views:");

		// CameraView: the camera stand-in's JPEG comes back rotated upright and cropped to the view's parent.
		setJpeg(320, 240);
		CameraView camera = startCamera(host, this, 200, 320);
		screen.addView(top);
		// startCamera wrapped the CameraView in a FrameLayout; that parent, not the camera, joins
		// the row at the 200x320 it was rendered at.
		top.addView((View) camera.getParent(), new LinearLayout.LayoutParams(200, 320));
		say("CameraView: 320x240 preview shown " + camera.getLayoutParams().width + "x" + camera.getLayoutParams().height + " in a 200x320 parent, cropX " + camera.cropX);
		camera.setShutterDelay(100);
		camera.takePhoto();
		// Answering the autofocus lets the shot go ahead; the photo read next arrives through
		// onCaptured.
		focused(camera, true);
		say("CameraView: 320x240 JPEG (red | blue) -> photo " + photo.getWidth() + "x" + photo.getHeight()
				+ ", top " + hex(photo.getPixel(100, 20)) + ", bottom " + hex(photo.getPixel(100, 300)));
		// Polls until the view holds a camera object again, which the next line reports as the
		// preview coming back.
		waitFor(() -> ReflectionHelpers.getField(camera, "camera") != null);
		say("CameraView: preview restarted after the 100 ms shutter delay");
		// Coordinates are in the view's own pixels; the focus area is read back from the camera
		// parameters afterwards.
		tap(camera, 120, 160);
		focused(camera, true);
		Camera device = ReflectionHelpers.getField(camera, "camera");
		say("CameraView: a tap at the centre focuses on " + device.getParameters().getFocusAreas().get(0).rect.toShortString() + ", box state " + camera.focusState + " (green)");
		camera.setOverlayResource(DrawableRes.hdrIcon);
		say("CameraView: overlay loaded " + (ReflectionHelpers.getField(camera, "captureBitmap") != null));

		CircleProgressBar progress = new CircleProgressBar(host);
		top.addView(progress, new LinearLayout.LayoutParams(120, 120));
		progress.setPercentScale();
		progress.animateProgress(25);
		// Lets the 25% animation finish on the paused main looper before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Bitmap disc = render(progress, 120, 120);
		progress.requestLayout(); // render() laid it out alone
		// Fill runs clockwise from the top, so at 25% only the top right quarter of the 120 px
		// disc is filled; 90,30 and 30,30 sample either side of that edge.
		say("CircleProgressBar: 25% -> top right " + hex(disc.getPixel(90, 30)) + " (fill), top left " + hex(disc.getPixel(30, 30)) + " (disc)");

		// HvScrollView holding the template preview strip (an HListView) above a tall panel.
		HvScrollView scroll = new HvScrollView(host, null);
		LinearLayout inside = new LinearLayout(host);
		inside.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(inside);
		HListView strip = new HListView(host);
		// The strip is fixed at 120 px and the panel below at 600, so the 200 px scroll view has
		// vertical content to scroll.
		inside.addView(strip, new LinearLayout.LayoutParams(-1, 120));
		View panel = new View(host);
		panel.setBackgroundColor(Color.LTGRAY);
		inside.addView(panel, new LinearLayout.LayoutParams(-1, 600));
		screen.addView(scroll, new LinearLayout.LayoutParams(-1, 200));
		for (String name : new String[] {"beach_thumb", "city_thumb", "beach_back"}) {
			thumbs.add(new File("stubs/server/files/templates/" + name + ".png"));
		}
		// Thumbnails show a gray ColorDrawable until loaded; this class is passed as the item
		// provider.
		PreviewAdapter previews = new PreviewAdapter(host, thumbs, new ImageLoader(new ColorDrawable(Color.GRAY), (byte) 0), this);
		previews.setSelectedPosition(1);
		strip.setListAdapter(previews);
		String rows = "";
		// The strip's first child is read as a group with one view per item, whose own first child
		// is the selection indicator.
		ViewGroup row = (ViewGroup) strip.getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			rows += ((ViewGroup) row.getChildAt(i)).getChildAt(0).getVisibility() == View.VISIBLE ? " [indicator]" : " [ ]";
		}
		say("PreviewAdapter in HListView: rows" + rows + " (selected row 1)");
		shadowOf(Looper.getMainLooper()).idle();
		// Each drag starts with a DOWN at 50,50; the sideways MOVE goes 70 px right and 5 down,
		// the vertical one 5 right and 70 down.
		scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		boolean sideways = scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120, 55, 0));
		scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		boolean down = scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 55, 120, 0));
		say("HvScrollView: sideways drag intercepted " + sideways + " (left to the strip), vertical drag intercepted " + down);

		HvWebView web = new HvWebView(host);
		screen.addView(web, new LinearLayout.LayoutParams(-1, 100));
		web.loadData("<h1>Hello</h1>", "text/html", "UTF-8");
		web.invokeWebViewMethod("onPause");
		web.invokeWebViewMethod("noSuchMethod");
		say("HvWebView: onPause by name ran " + shadowOf(web).wasOnPauseCalled() + "; a missing name is logged: " + ShadowLog.getLogsForTag("HvWebView").get(0).msg);
		// Fires the download callback the view registered; the activity it then starts is read
		// from the host's queue.
		shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/file.zip", "", "", "application/zip", 10);
		say("HvWebView: a download opens " + shadowOf(host).getNextStartedActivity().getData());

		// MyImageView: the photo with rounded corners, and a square one reporting its size.
		screen.addView(images);
		MyImageView rounded = new MyImageView(host), square = new MyImageView(host);
		rounded.setImageBitmap(photo);
		// With 30 px radii the pixel at 1,1 lies outside the rounded corner, so its alpha shows
		// whether the corner was cut away.
		rounded.setCornerRadii(30, 30, 30, 30);
		images.addView(rounded, new LinearLayout.LayoutParams(100, 160));
		square.setImageBitmap(BitmapFactory.decodeFile("stubs/server/files/templates/city_thumb.png"));
		square.setSizeListener(this);
		images.addView(square, new LinearLayout.LayoutParams(80, 120));
		say("MyImageView: rounded corner pixel alpha " + Color.alpha(render(rounded, 100, 160).getPixel(1, 1)));

		for (int i = 0; i < 20; i++) { // thumbnails load in the background
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View decor = host.getWindow().getDecorView();
		// Draws the whole window, decor included, at its laid-out size into an ARGB bitmap.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		new File("target").mkdirs();
		OutputStream out = new FileOutputStream("target/library-example.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		say("screen drawn to target/library-example.png");
	}
}
