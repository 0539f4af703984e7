package com.galnovio.graphlibray.view;

import static com.galnovio.wonderfie.template.gui.TemplateShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torrodor.shadows.JpegCameraShadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

	/** Lays the view out at w x h and draws it. */
	public static Bitmap render(View view, int w, int h) {
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A CameraView in a 480x800 parent, its preview started by the surface change. */
	public static CameraView startCamera(Activity activity, CaptureListener listener) throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		FrameLayout parent = new FrameLayout(activity);
		CameraView view = new CameraView(activity);
		parent.addView(view);
		render(parent, 480, 800);
		view.detectCameras();
		view.setCaptureListener(listener);
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 480, 800);
		waitFor(() -> ReflectionHelpers.<Boolean>getField(view, "previewStarted"));
		return view;
	}

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void photoArrivesRotatedAndCroppedToThePreview() throws Exception {
		Bitmap jpeg = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		jpeg.eraseColor(Color.BLUE);
		new Canvas(jpeg).clipRect(0, 0, 400, 600);
		jpeg.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(jpeg);
		canvas.clipRect(0, 0, 400, 600);
		canvas.drawColor(Color.RED); // left half red
		File file = File.createTempFile("shot", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		jpeg.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		JpegCameraShadow.setJpegs(file);

		CameraView view = startCamera(activity, this);
		// Preview 640x480 scaled by 1.25 fills the 480x800 parent: 600x800, 60 px over each side.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(600, 800, -60, 48, 0), Arrays.asList(params.width, params.height, params.leftMargin, view.cropX, view.cropY));
		view.takePhoto();
		Camera camera = ReflectionHelpers.getField(view, "camera");
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertEquals(Arrays.asList(480, 800), Arrays.asList(photo.getWidth(), photo.getHeight()));
		assertEquals(Color.RED, nearest(photo.getPixel(240, 100)));
		assertEquals(Color.BLUE, nearest(photo.getPixel(240, 700)));
	}

	static int nearest(int c) {
		return Color.red(c) > Color.blue(c) ? Color.RED : Color.BLUE;
	}

	@Test
	public void sizeRulesAndFocusAreas() throws Exception {
		CameraView view = startCamera(activity, this);
		Camera camera = ReflectionHelpers.getField(view, "camera");
		List<Camera.Size> previews = Arrays.asList(camera.new Size(1280, 720), camera.new Size(800, 640), camera.new Size(1024, 768), camera.new Size(640, 480));
		List<Camera.Size> pictures = Arrays.asList(camera.new Size(1600, 1200), camera.new Size(800, 600), camera.new Size(640, 480));
		// 4:3 only (800x640 is 5:4 though its width fits best); pictures up to 1.5 x 480 x 800 px.
		List<Camera.Size> sizes = ReflectionHelpers.callInstanceMethod(view, "chooseSizes", ClassParameter.from(List.class, previews),
				ClassParameter.from(List.class, pictures), ClassParameter.from(float.class, 4 / 3f));
		assertEquals(Arrays.asList(camera.new Size(640, 480), camera.new Size(800, 600)), sizes);
		assertNull(ReflectionHelpers.callInstanceMethod(view, "chooseSizes", ClassParameter.from(List.class, previews),
				ClassParameter.from(List.class, pictures), ClassParameter.from(float.class, 16 / 9f)));

		// A tap maps onto the -1000..1000 area space (axes crossed), clamped at the edge.
		tap(view, 300, 400);
		assertEquals(new Rect(-166, -166, 166, 166), camera.getParameters().getFocusAreas().get(0).rect);
		tap(view, 0, 0);
		assertEquals(new Rect(-1000, -1000, -833, -833), camera.getParameters().getFocusAreas().get(0).rect);
		shadowOf(camera).invokeAutoFocusCallback(false, camera);
		assertEquals(2, view.focusState);
	}

	@Test
	public void progressOfAQuarterFillsAQuarter() {
		CircleProgressBar bar = new CircleProgressBar(activity);
		bar.setPercentScale();
		bar.setProgress(25);
		Bitmap drawn = render(bar, 100, 100);
		assertEquals(Color.RED, drawn.getPixel(70, 30));
		assertEquals(Color.GREEN, drawn.getPixel(30, 30));
		assertEquals(Color.GREEN, drawn.getPixel(70, 70));
		bar.animateProgress(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Color.RED, render(bar, 100, 100).getPixel(70, 70));
	}
}
