package com.torrodor.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovio.wonderfie.gallery.GalleryManager;
import com.galnovio.wonderfie.manager.ActivityStack;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.source.star.StarListActivity;
import com.galnovio.wonderfie.util.PathUtils;
import com.torrodor.shadows.JpegCameraShadow;
import com.torrodor.ui.LoadingDialogHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The camera screen's jobs, each through Main as the app builds it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		AppDevice.setUp();
	}

	private File jpeg(int width, int height) throws Exception {
		File file = folder.newFile(width + ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T> T next(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get();
	}

	@Test
	public void shutterSavesTheCameraJpegAndShowsItsThumbnail() throws Exception {
		File photo = jpeg(160, 120);
		JpegCameraShadow.setJpegs(photo);
		Main main = start();
		main.findViewById(IdRes.shutterButton).performClick();
		assertNotNull(main.findViewById(IdRes.flashView).getBackground());
		await(() -> main.thumbnailView.getVisibility() == View.VISIBLE);
		File[] saved = new File(PathUtils.getPhotoDir()).listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved[0].toPath()));
		assertEquals(160, ((BitmapDrawable) main.thumbnailView.getDrawable()).getBitmap().getWidth());
		GalleryManager.Photo recorded = GalleryManager.getInstance().getPhotos().get(0);
		assertEquals(saved[0].getPath(), recorded.path);
		assertEquals(177, recorded.ratio);
		SoundPool sounds = ReflectionHelpers.getField(main.soundPlayer, "pool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.shutter));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(main.findViewById(IdRes.flashView).getBackground());
	}

	@Test
	public void modeButtonCyclesTheFlashOnlyAwayFromTheFrontCamera() {
		Main main = start();
		assertFalse(main.modeButton.isEnabled());
		Main.switchCamera(main);
		assertEquals(1, main.cameraController.getCameraId());
		assertFalse(main.modeButton.isEnabled());
		Main.switchCamera(main);
		assertEquals(0, main.cameraController.getCameraId());
		assertTrue(main.modeButton.isEnabled());
		String[] flash = { Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO };
		for (int i = 0; i < 3; i++) {
			main.modeButton.performClick();
			assertEquals((i + 1) % 3 + 1, main.shootMode);
			assertEquals(flash[i], main.cameraController.camera.getParameters().getFlashMode());
		}
	}

	@Test
	public void thumbnailOpensTheGalleryAndAStartShowsTheNewestPhoto() throws Exception {
		JpegCameraShadow.setJpegs(jpeg(160, 120), jpeg(80, 60));
		Main main = start();
		main.findViewById(IdRes.shutterButton).performClick();
		await(() -> GalleryManager.getInstance().getPhotos().size() == 1);
		Thread.sleep(5);
		main.findViewById(IdRes.shutterButton).performClick();
		await(() -> GalleryManager.getInstance().getPhotos().size() == 2);
		List<GalleryManager.Photo> photos = GalleryManager.getInstance().getPhotos();

		main.thumbnailView.performClick();
		ListView list = (ListView) ((ViewGroup) next(main, PhotoActivity.class).findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(photos.get(1).path, ((GalleryManager.Photo) list.getAdapter().getItem(0)).path);

		Main later = start();
		assertEquals(80, ((BitmapDrawable) later.thumbnailView.getDrawable()).getBitmap().getWidth());

		// A photo path that can't be listed leaves the thumbnail alone.
		File dir = new File(PathUtils.getPhotoDir());
		for (File photo : dir.listFiles()) {
			photo.delete();
		}
		assertTrue(dir.delete() && dir.createNewFile());
		start();
	}

	@Test
	public void turningThePhoneTurnsTheControlsOrCoversThemWithAHint() {
		Main main = start();
		AppDevice.hold(180);
		assertEquals(90, main.uiRotation);
		assertEquals(main.getString(StringRes.hintRotateTitle), ((TextView) main.findViewById(IdRes.hintTitle)).getText());
		assertEquals(main.getString(StringRes.hintRotateMessage), ((TextView) main.findViewById(IdRes.hintMessage)).getText());
		assertEquals(90f, main.findViewById(IdRes.hintContent).getRotation(), 0f);
		((View) main.findViewById(IdRes.hintContent).getParent()).performClick();
		assertNotNull(main.findViewById(IdRes.hintTitle));

		AppDevice.hold(270);
		assertEquals(0, main.uiRotation);
		assertNull(main.findViewById(IdRes.hintTitle));

		AppDevice.hold(0);
		assertEquals(270f, main.findViewById(IdRes.shutterButton).getRotation(), 0f);
		assertNull(main.findViewById(IdRes.hintTitle));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(main.getString(StringRes.hint270Title), ((TextView) main.findViewById(IdRes.hintTitle)).getText());
		((View) main.findViewById(IdRes.hintContent).getParent()).performClick();
		assertNull(main.findViewById(IdRes.hintTitle));
	}

	@Test
	public void settingsWriteTheShutterSoundThatTheNextStartReads() {
		Main main = start();
		main.submenuPanel.addView(new View(main));
		main.faceTrackingButton.setSelected(true);
		main.findViewById(IdRes.settingsButton).performClick();
		assertEquals(0, main.submenuPanel.getChildCount());
		assertFalse(main.faceTrackingButton.isSelected());
		Setting setting = next(main, Setting.class);
		CheckBox shutterSound = (CheckBox) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
		assertFalse(shutterSound.isChecked());
		shutterSound.performClick();
		assertTrue(setting.getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE).getBoolean("Shutter_Sound", false));
		assertFalse(main.shutterSoundOn);
		assertTrue(start().shutterSoundOn);
	}

	@Test
	public void starListShowsTheOverlayImages() throws Exception {
		Main main = start();
		for (String name : new String[] { "b.png", "a.jpg", "notes.txt" }) {
			new File(PathUtils.getEffectDir(), name).createNewFile();
		}
		main.findViewById(IdRes.overlayButton).performClick();
		StarListActivity stars = next(main, StarListActivity.class);
		assertEquals(2, stars.getListAdapter().getCount());
		assertEquals("a.jpg", stars.getListAdapter().getItem(0));
		assertEquals("b.png", stars.getListAdapter().getItem(1));
	}

	@Test
	public void backLeavesTheScreenAndTheUpdateAlertEndsTheApp() {
		Main main = start();
		main.showTip("title", "message", -1);
		assertTrue(LoadingDialogHelper.isShowing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertFalse(LoadingDialogHelper.isShowing());
		assertFalse(ActivityStack.getActivities().contains(main));

		Main other = start();
		Main.showAlert(other, "Updated", "Done");
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
