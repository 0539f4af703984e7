/*
 * Unit tests of the graphics library views under Robolectric with native drawing, plus the static
 * helpers LibraryExample imports. The helpers feed the camera shadow a JPEG, start a camera view,
 * answer its autofocus, send taps and draw views off screen so pixels can be read; the class is
 * the capture listener, so each photo lands in the photo field.
 */
package com.galnovio.graphlibray.view;

import static com.galnovio.wonderfie.template.gui.TemplateShopTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torrodor.shadows.JpegCameraShadow;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryViewsTest implements CaptureListener {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	Bitmap photo;

	public void onPreviewStarted() {
	}

	public void onCaptured(Bitmap bitmap) {
		photo = bitmap;
	}

	/** Lays the view out alone at w x h and draws it. */
	public static Bitmap render(View view, int w, int h) {
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The camera stand-in's next pictures: a w x h JPEG, left half red, right half blue. */
	public static void setJpeg(int w, int h) throws IOException {
		Bitmap jpeg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		jpeg.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(jpeg);
		// Clipping to the left half makes drawColor paint only x below w/2 red, e.g. 0 to 399 of
		// 800.
		canvas.clipRect(0, 0, w / 2, h);
		canvas.drawColor(Color.RED);
		File file = File.createTempFile("shot", ".jpg");
		OutputStream out = new FileOutputStream(file);
		// JPEG is lossy, so pixels read back are only near red or blue; redOrBlue sorts them by
		// comparing channels.
		jpeg.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		JpegCameraShadow.setJpegs(file);
	}

	/** A CameraView in a w x h parent, its preview started by the surface change. */
	public static CameraView startCamera(Activity activity, CaptureListener listener, int w, int h) throws Exception {
		// Camera 0 keeps the default CameraInfo, whose facing of 0 is the back camera; camera 1
		// faces front, the one the first test switches to.
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		FrameLayout parent = new FrameLayout(activity);
		CameraView view = new CameraView(activity);
		parent.addView(view);
		// Lays the parent out at w x h so the view has a sized parent when the preview is set up;
		// the first test shows setup fails without one.
		render(parent, w, h);
		view.detectCameras();
		view.setCaptureListener(listener);
		// The surface callbacks are called directly; surfaceChanged with the parent's size is what
		// starts the preview.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, w, h);
		waitFor(() -> ReflectionHelpers.<Boolean>getField(view, "previewStarted"));
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** The camera answers the focus of a shot or tap. */
	public static void focused(CameraView view, boolean success) {
		Camera camera = ReflectionHelpers.getField(view, "camera");
		shadowOf(camera).invokeAutoFocusCallback(success, camera);
	}

	public static void tap(View view, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static int redOrBlue(int c) {
		return Color.red(c) > Color.blue(c) ? Color.RED : Color.BLUE;
	}

	@Test
	public void photoArrivesRotatedAndCroppedToThePreview() throws Exception {
		setJpeg(800, 600);
		CameraView view = startCamera(activity, this, 480, 800);
		// Preview 640x480 scaled by 1.25 fills the 480x800 parent: 600x800, 60 px over each side.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// cropX is the 60 px overhang in preview pixels, 60 / 1.25 = 48; cropY is 0 because 800
		// fits the height exactly.
		assertEquals(Arrays.asList(600, 800, -60, 48, 0), Arrays.asList(params.width, params.height, params.leftMargin, view.cropX, view.cropY));
		view.takePhoto();
		focused(view, true);
		// The 800x600 shot turned upright is 600x800, cropped to the 480x800 parent; turning moves
		// the red left half to the top.
		assertEquals(Arrays.asList(480, 800), Arrays.asList(photo.getWidth(), photo.getHeight()));
		assertEquals(Color.RED, redOrBlue(photo.getPixel(240, 100)));
		assertEquals(Color.BLUE, redOrBlue(photo.getPixel(240, 700)));
		// The front camera's photo is mirrored.
		view.switchCamera();
		view.takePhoto();
		focused(view, true);
		// The mirror swaps the halves, so the top is now blue.
		assertEquals(Color.BLUE, redOrBlue(photo.getPixel(240, 100)));

		// Without a parent the setup throws, and the opened camera is released again.
		CameraView loose = new CameraView(activity);
		loose.detectCameras();
		loose.surfaceCreated(loose.getHolder());
		assertFalse(loose.startPreview());
		assertNull(ReflectionHelpers.getField(loose, "camera"));
	}

	@Test
	public void sizeRulesAndFocusAreas() throws Exception {
		CameraView view = startCamera(activity, this, 480, 800);
		Camera camera = ReflectionHelpers.getField(view, "camera");
		ClassParameter<?> previews = ClassParameter.from(List.class, Arrays.asList(camera.new Size(1280, 720),
				camera.new Size(800, 640), camera.new Size(1024, 768), camera.new Size(640, 480)));
		ClassParameter<?> pictures = ClassParameter.from(List.class, Arrays.asList(camera.new Size(1600, 1200),
				camera.new Size(800, 600), camera.new Size(640, 480)));
		// 4:3 only (800x640, 5:4, fits the height best); pictures up to 1.5 x 480 x 800 px.
		assertEquals(Arrays.asList(camera.new Size(640, 480), camera.new Size(800, 600)), ReflectionHelpers.callInstanceMethod(view,
				"chooseSizes", previews, pictures, ClassParameter.from(float.class, 4 / 3f)));
		// A 16:9 ratio gives null: 1280x720 previews at 16:9, but no picture size in the list is
		// 16:9.
		assertNull(ReflectionHelpers.callInstanceMethod(view, "chooseSizes", previews, pictures, ClassParameter.from(float.class, 16 / 9f)));

		// A tap maps onto the -1000..1000 area space (axes crossed), clamped at the edge.
		tap(view, 300, 400);
		// 300,400 is the centre of the 600x800 view, so the area sits around 0,0, 166 units each
		// way.
		assertEquals(new Rect(-166, -166, 166, 166), camera.getParameters().getFocusAreas().get(0).rect);
		tap(view, 0, 0);
		// A tap at 0,0 puts the box on the corner and the part past -1000 is cut off, leaving
		// -1000 to -833.
		assertEquals(new Rect(-1000, -1000, -833, -833), camera.getParameters().getFocusAreas().get(0).rect);
		focused(view, false);
		// A failed focus answer sets focusState to 2.
		assertEquals(2, view.focusState);
	}

	@Test
	public void progressOfAQuarterFillsAQuarter() {
		CircleProgressBar bar = new CircleProgressBar(activity);
		bar.setPercentScale();
		bar.setProgress(25);
		Bitmap drawn = render(bar, 100, 100);
		// At 25% on a 100 px bar only the top right quarter takes the red fill; top left and
		// bottom right stay green.
		assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.GREEN), Arrays.asList(drawn.getPixel(70, 30), drawn.getPixel(30, 30), drawn.getPixel(70, 70)));
		bar.animateProgress(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// After the 600 ms idle the animation to 50% has reached the bottom right quarter.
		assertEquals(Color.RED, render(bar, 100, 100).getPixel(70, 70));
	}
}
