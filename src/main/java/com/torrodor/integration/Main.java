/*
 * Runs the main camera screen. It builds the views, the camera controller, the face tracker, the
 * panorama controller, the recorder and the BLE dock helper in initViews. Listener objects call
 * back into the static helpers here, which take the activity as their first argument. The helpers
 * share state through fields: submenuPanel and its tag record which submenu is open, shootMode
 * holds the capture mode, and uiRotation and screenRotation are derived from device orientation
 * events. The other methods read fields that initViews sets, so they rely on it having run. The
 * lifecycle callbacks pause, resume and release those components in a fixed order.
 */
package com.torrodor.integration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrodor.camera.CameraController;
import com.torrodor.camera.CameraOptions;
import com.torrodor.camera.FaceTracker;
import com.torrodor.camera.FaceView;
import com.torrodor.camera.PreviewSurfaceView;
import com.torrodor.common.AppDirs;
import com.torrodor.common.SoundPlayer;
import com.torrodor.device.view.DeviceMain;
import com.torrodor.bluetooth.ble.BleHelper;
import com.torrodor.dock.ble.DockCommandListener;
import com.torrodor.panorama.PanoramaController;
import com.torrodor.record.Recorder;
import com.torrodor.rotate.ui.RotateLayout;
import com.torrodor.ui.LoadingDialogHelper;
import com.torrodor.ui.MessageToast;
import com.torrodor.ui.OrientationTarget;
import com.galnovio.wonderfie.effect.adapter.EffectAdapter;
import com.galnovio.wonderfie.gui.PreviewHost;
import com.galnovio.wonderfie.manager.ActivityStack;
import com.galnovio.wonderfie.manager.EventTracker;
import com.galnovio.wonderfie.photo.PhotoUtils;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.source.star.StarListActivity;
import com.galnovio.wonderfie.util.JsonUtils;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.PathUtils;
import com.galnovio.wonderfie.view.horizontallist.HListView;
import com.galnovio.wonderfie.view.multiview.MultiTouchView;
import com.galnovio.wonderfie.view.multiview.PinchWidget;

import java.io.File;

/**
 * Implements PreviewHost through pauseCamera, which pauses the camera controller, and through
 * onPreviewIdle and onPreviewReady, which do nothing.
 */
public class Main extends CustomActivity implements PreviewHost {

	/**
	 * These three strings are stored as the submenuPanel tag to record which submenu is shown; the
	 * toggle methods and applyRotationToViews compare the tag against them, and a null tag means
	 * no submenu.
	 */
	private static final String MENU_FACETRACKING = "FaceTracking";
	private static final String MENU_FUN = "Fun";
	private static final String MENU_VIDEO = "Video";

	FaceView faceView;
	private PreviewSurfaceView previewView;
	CameraController cameraController;
	FaceTracker faceTracker;

	private SharedPreferences prefs;
	private DisplayMetrics displayMetrics;
	/**
	 * Width of the side panels and of the thumbnail decode size, computed in initViews from the
	 * display size.
	 */
	int barWidth = 0;

	BleHelper dockManager;
	ImageLoader imageLoader;
	Recorder recorder;

	private ImageView shutterButton, deviceButton, settingsButton;
	ImageView funButton, faceTrackingButton, recordButton, videoButton;
	private ImageView effectToggle;
	ImageView overlayIcon;
	private ImageView overlayButton;
	ImageView modeButton;
	ImageView thumbnailView;
	TextView timerText, hintText;
	RelativeLayout overlayLayout;
	LinearLayout topPanel, lowerBar, submenuPanel, effectPanel;
	EffectAdapter thumbAdapter;
	boolean shutterSoundOn;
	private HListView thumbList;
	SoundPlayer soundPlayer;
	ProgressDialog progressDialog;
	PanoramaController panoramaController;

	MessageToast messageToast;
	/**
	 * timerHandler runs the recording clock and delayHandler runs delayed tasks such as dismissing
	 * tips; onDestroy sets both to null.
	 */
	Handler timerHandler = new Handler(), delayHandler = new Handler();
	Runnable timerTick = new TimerTickTask(this);
	/**
	 * Set to the wall-clock millisecond at which recording starts in startRecordingUi.
	 */
	Long startTime;
	/**
	 * Cycles 1, 2, 3 and back to 1 in toggleShootMode; initViews replaces this start value with
	 * the saved mode.
	 */
	int shootMode = 1;

	/**
	 * Last snapped device orientation in degrees, always 0, 90, 180 or 270 once set by
	 * onOrientationChanged.
	 */
	int lastOrientation = 0;
	private OrientationEventListener orientationListener = null;
	/**
	 * screenRotation adds the display rotation to lastOrientation; uiRotation is the opposite
	 * angle, so views rotated by it stay upright.
	 */
	int uiRotation = 0, screenRotation = 0;
	private OrientationTarget orientationTarget = null;

	/**
	 * Declared volatile because animateCountdown runs these tasks on new threads.
	 */
	public volatile Runnable centerSnapTask = new CenterSnapTask(this);
	public volatile Runnable sideSnapTask = new SideSnapTask(this);

	private boolean stopped = false;
	boolean paused = false;
	private Handler uiHandler = new Handler();
	RotateLayout countdownLayout;
	CameraOptions cameraOptions;

	/**
	 * Resets the face view after each switch. The mode button is then disabled and dimmed to half
	 * opacity when the new camera id is 1, and enabled at full opacity otherwise; initViews starts
	 * it disabled.
	 */
	static void switchCamera(Main main) {
		main.cameraController.switchCamera();
		main.faceView.resetFaces();
		if (main.cameraController.getCameraId() == 1) {
			main.modeButton.setEnabled(false);
			main.modeButton.setAlpha(0.5f);
		} else {
			main.modeButton.setEnabled(true);
			main.modeButton.setAlpha(1.0f);
		}
	}

	/**
	 * A mode outside 1 to 3 stays unchanged but is still passed to the icon update and to the
	 * camera controller.
	 */
	static void toggleShootMode(Main main) {
		if (main.shootMode == 1) {
			main.shootMode = 2;
		} else if (main.shootMode == 2) {
			main.shootMode = 3;
		} else if (main.shootMode == 3) {
			main.shootMode = 1;
		}
		main.updateModeIcon();
		main.cameraController.setShootMode(main.shootMode);
	}

	static void openGallery(Main main) {
		main.startActivity(new Intent(main, PhotoActivity.class));
	}

	/**
	 * Hides the submenu before leaving. REORDER_TO_FRONT brings an existing DeviceMain instance in
	 * the task forward instead of stacking a new one, and overridePendingTransition(0, 0) removes
	 * the switch animation.
	 */
	static void openDeviceSettings(Main main) {
		main.submenuPanel.setVisibility(View.GONE);
		Intent intent = new Intent(main, DeviceMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
		main.stopPanorama();
	}

	/**
	 * Four cases. A hidden panel opens the face-tracking menu. A visible panel already tagged for
	 * face tracking closes it and resumes the tracker. A visible panel with another tag switches
	 * to face tracking. A visible untagged panel is hidden. Every path cancels any panorama
	 * capture.
	 */
	static void toggleFaceTrackingMenu(Main main) {
		if (main.submenuPanel.getVisibility() == View.GONE) {
			main.submenuPanel.setVisibility(View.VISIBLE);
			main.showFaceTrackingMenu();
			main.faceTrackingButton.setSelected(true);
			main.submenuPanel.setTag(MENU_FACETRACKING);
		} else if (main.submenuPanel.getTag() != null) {
			if (main.submenuPanel.getTag().equals(MENU_FACETRACKING)) {
				main.submenuPanel.setVisibility(View.GONE);
				main.submenuPanel.setTag(null);
				if (main.faceTracker != null) {
					main.faceTracker.resume();
				}
			} else {
				main.submenuPanel.setVisibility(View.VISIBLE);
				main.showFaceTrackingMenu();
				main.faceTrackingButton.setSelected(true);
				main.submenuPanel.setTag(MENU_FACETRACKING);
			}
		} else {
			main.submenuPanel.setVisibility(View.GONE);
			main.submenuPanel.setTag(null);
		}
		main.stopPanorama();
	}

	/**
	 * Unlike the face-tracking toggle, a visible panel with the Fun tag or with no tag is hidden,
	 * with no tracker resume; a panel tagged for another menu switches to the Fun menu.
	 */
	static void toggleFunMenu(Main main) {
		if (main.submenuPanel.getVisibility() == View.GONE) {
			main.submenuPanel.setVisibility(View.VISIBLE);
			main.showFunMenu();
			main.funButton.setSelected(true);
			main.submenuPanel.setTag(MENU_FUN);
		} else if (main.submenuPanel.getTag() != null
				&& !main.submenuPanel.getTag().equals(MENU_FUN)) {
			main.submenuPanel.setVisibility(View.VISIBLE);
			main.showFunMenu();
			main.funButton.setSelected(true);
			main.submenuPanel.setTag(MENU_FUN);
		} else {
			main.submenuPanel.setVisibility(View.GONE);
			main.submenuPanel.setTag(null);
		}
		main.stopPanorama();
	}

	/**
	 * Same decision as toggleFunMenu, using the Video tag and the video menu.
	 */
	static void toggleVideoMenu(Main main) {
		if (main.submenuPanel.getVisibility() == View.GONE) {
			main.submenuPanel.setVisibility(View.VISIBLE);
			main.showVideoMenu();
			main.videoButton.setSelected(true);
			main.submenuPanel.setTag(MENU_VIDEO);
		} else if (main.submenuPanel.getTag() != null
				&& !main.submenuPanel.getTag().equals(MENU_VIDEO)) {
			main.submenuPanel.setVisibility(View.VISIBLE);
			main.showVideoMenu();
			main.videoButton.setSelected(true);
			main.submenuPanel.setTag(MENU_VIDEO);
		} else {
			main.submenuPanel.setVisibility(View.GONE);
			main.submenuPanel.setTag(null);
		}
		main.stopPanorama();
	}

	static void openSettings(Main main) {
		main.submenuPanel.setVisibility(View.GONE);
		Intent intent = new Intent(main, Setting.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		main.startActivity(intent);
		main.overridePendingTransition(0, 0);
		main.stopPanorama();
	}

	/**
	 * Clears the selected state of all four face-tracking items in the inflated submenu.
	 */
	static void clearFaceTrackingSelection(Main main) {
		main.findViewById(IdRes.faceTrackingItem1).setSelected(false);
		main.findViewById(IdRes.faceTrackingItem2).setSelected(false);
		main.findViewById(IdRes.faceTrackingItem3).setSelected(false);
		main.findViewById(IdRes.faceTrackingItem4).setSelected(false);
	}

	static void showOverlay(Main main) {
		main.overlayLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only GONE counts as hidden, so an INVISIBLE panel is treated as shown and gets hidden.
	 */
	static void toggleEffectPanel(Main main) {
		if (main.effectPanel.getVisibility() == View.GONE) {
			main.showEffectPanel();
		} else {
			main.hideEffectPanel();
		}
	}

	static void openStarList(Main main) {
		main.startActivity(new Intent(main, StarListActivity.class));
	}

	/**
	 * track an event with an empty label
	 * 
	 * @param msgId
	 *            string id of the event action
	 */
	private void trackAction(int msgId) {
		EventTracker.getInstance().trackEvent(getString(StringRes.eventCategory),
				getString(msgId), "");
	}

	/**
	 * track an event with a label
	 * 
	 * @param msgId
	 *            string id of the event action
	 * @param detail
	 *            event label
	 */
	final void trackActionWithLabel(int msgId, String detail) {
		EventTracker.getInstance().trackEvent(getString(StringRes.eventCategory),
				getString(msgId), detail);
	}

	/**
	 * A null view does nothing. Otherwise the view is detached from its parent and hintOverlay is
	 * cleared, whichever view was passed.
	 */
	private void removeHintView(View v) {
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
			hintOverlay = null;
		}
	}

	static void onOrientationChanged(Main main, int orientation) {
		if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			// only react once the device turned more than 60 degrees away
			// from the last snapped orientation
			int diff = Math.abs(orientation - main.lastOrientation);
			// The difference is folded to the shorter way round the circle. From 0, a reading of
			// 350 gives 350 and then 10, so it is ignored; a reading of 75 gives 75, which passes.
			if ((diff > 180 ? 360 - diff : diff) > 60) {
				// Rounds to the nearest multiple of 90 and wraps 360 to 0. For 75: (75 + 45) / 90
				// = 1, so 90. For 340: 385 / 90 = 4, 4 * 90 = 360, so 0.
				int snapped = (orientation + 45) / 90 * 90 % 360;
				if (snapped != main.lastOrientation) {
					main.lastOrientation = snapped;
					main.updateRotation();
				}
			}
		}
	}

	/**
	 * Maps an event code to its action string and sends the value as the label. Codes 3007 and
	 * 3008, which trackEvent accepts, fall to the default here and send nothing, as does any other
	 * code.
	 */
	static void trackEventWithValue(Main main, int code, long value) {
		switch (code) {
		case 3001:
			main.trackActionWithLabel(StringRes.eventAction3001, String.valueOf(value));
			break;
		case 3002:
			main.trackActionWithLabel(StringRes.eventAction3002, String.valueOf(value));
			break;
		case 3003:
			main.trackActionWithLabel(StringRes.eventAction3003, String.valueOf(value));
			break;
		case 3004:
			main.trackActionWithLabel(StringRes.eventAction3004, String.valueOf(value));
			break;
		case 3005:
			main.trackActionWithLabel(StringRes.eventAction3005, String.valueOf(value));
			break;
		case 3006:
			main.trackActionWithLabel(StringRes.eventAction3006, String.valueOf(value));
			break;
		case 3009:
			main.trackActionWithLabel(StringRes.eventAction3009, String.valueOf(value));
			break;
		case 3016:
			main.trackActionWithLabel(StringRes.eventAction3016, String.valueOf(value));
			break;
		default:
			break;
		}
	}

	/**
	 * When enabling, options 501 to 504 each call their own recorder method; when disabling, the
	 * option is passed to endMode. The matching item's selected state follows the flag even when
	 * there is no recorder, and other option values change no item.
	 */
	static void setFaceTrackingOption(Main main, int option, boolean enabled) {
		if (main.recorder != null) {
			if (enabled) {
				if (option == 501) {
					main.recorder.enableFirstOption();
				} else if (option == 502) {
					main.recorder.enableSecondOption();
				} else if (option == 503) {
					main.recorder.enableThirdOption();
				} else if (option == 504) {
					main.recorder.enableFourthOption();
				}
			} else {
				main.recorder.endMode(option);
			}
		}
		switch (option) {
		case 501:
			main.findViewById(IdRes.faceTrackingItem1).setSelected(enabled);
			break;
		case 502:
			main.findViewById(IdRes.faceTrackingItem2).setSelected(enabled);
			break;
		case 503:
			main.findViewById(IdRes.faceTrackingItem3).setSelected(enabled);
			break;
		case 504:
			main.findViewById(IdRes.faceTrackingItem4).setSelected(enabled);
			break;
		default:
			break;
		}
	}

	/**
	 * The file name is built from the prefix and the current millisecond. The thumbnail shows the
	 * bitmap before the file is written.
	 */
	static void savePicture(Main main, Bitmap bitmap) {
		String path = PathUtils.getPhotoDir() + "fiebot_"
				+ System.currentTimeMillis() + ".jpg";
		main.thumbnailView.setImageBitmap(bitmap);
		main.thumbnailView.setVisibility(View.VISIBLE);
		PhotoUtils.saveBitmap(bitmap, path);
	}

	static void removeHintOverlay(Main main, View view) {
		main.removeHintView(view);
	}

	/**
	 * After a 100 ms offset, the number fades out and doubles in size about its centre over 500
	 * ms; fillAfter keeps it in that end state. With camera id 0, a count above 3 (for example 5)
	 * runs the side snap and the early countdown task, a count of 1 or less runs the side snap and
	 * the last task, and 2 or 3 runs the centre snap and the middle task, each on its own thread.
	 * With any other camera, sound 2 plays only when shutterSoundOn is false.
	 */
	static void animateCountdown(Main main, TextView view, int count) {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(500L);
		fade.setStartOffset(100L);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(500L);
		scale.setStartOffset(100L);
		set.addAnimation(fade);
		set.addAnimation(scale);
		set.setFillBefore(false);
		set.setFillAfter(true);
		view.startAnimation(set);
		if (main.cameraController.getCameraId() == 0) {
			if (count > 3) {
				new Thread(main.sideSnapTask).start();
				new Thread(main.cameraController.earlyCountdownTask).start();
			} else if (count <= 1) {
				new Thread(main.sideSnapTask).start();
				new Thread(main.cameraController.lastCountdownTask).start();
			} else {
				new Thread(main.centerSnapTask).start();
				new Thread(main.cameraController.middleCountdownTask).start();
			}
		} else if (main.soundPlayer != null && !main.shutterSoundOn) {
			main.soundPlayer.play(2);
		}
	}

	/**
	 * Decodes the sticker at the multitouch view's current size, so that view must already be laid
	 * out. The widget is fitted, centred and turned by uiRotation converted to radians, so 90
	 * degrees gives about 1.571. It is selected before the invalidate that redraws it.
	 */
	static void addSticker(Main main, String path) {
		Bitmap bitmap = main.imageLoader.loadBitmap(path,
				new com.nostra13.universalimageloader.core.assist.ImageSize(main.multiTouchView.getWidth(),
						main.multiTouchView.getHeight()));
		PinchWidget widget = new PinchWidget(bitmap);
		widget.setCanvasSize(main.multiTouchView.getWidth(),
				main.multiTouchView.getHeight());
		widget.scaleToFit();
		widget.moveToCenter();
		widget.setAngle(main.uiRotation * 3.1415927f / 180.0f);
		main.multiTouchView.addWidget(widget);
		widget.select();
		main.multiTouchView.invalidate();
	}

	/**
	 * Not cancelable, so only the OK button closes it. It is skipped while the activity is
	 * finishing, because showing a dialog on a closing activity can fail.
	 */
	static void showAlert(Main main, String title, String message) {
		AlertOkListener listener = new AlertOkListener(main);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(main.getString(StringRes.dialogOk), listener);
		builder.setCancelable(false);
		if (!main.isFinishing()) {
			builder.show();
		}
	}

	/**
	 * One listener handles both buttons and receives the dock flag. The same finishing check
	 * applies.
	 */
	static void showConfirmDialog(Main main, boolean dock) {
		ConfirmDialogListener listener = new ConfirmDialogListener(main, dock);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(main.getString(StringRes.noticeTitle));
		builder.setMessage(main.getString(StringRes.confirmMessage));
		builder.setPositiveButton(main.getString(StringRes.dialogConfirm), listener);
		builder.setNegativeButton(main.getString(StringRes.dialogCancel), listener);
		builder.setCancelable(false);
		if (!main.isFinishing()) {
			builder.show();
		}
	}

	/**
	 * Saves the picture bytes on a new thread so the caller's thread is not held up.
	 */
	static void handlePictureData(Main main, byte[] data) {
		new Thread(new SavePhotoTask(main, data)).start();
	}

	/**
	 * The loading dialog is bound to this activity and turned to the current uiRotation; callers
	 * pass -1 as iconRes.
	 */
	final void showTip(String title, String message, int iconRes) {
		LoadingDialogHelper.init(Main.this);
		LoadingDialogHelper.show(title, message, iconRes);
		LoadingDialogHelper.setRotation(uiRotation);
		// The dismiss task runs after one second.
		delayHandler.postDelayed(new DismissLoadingTask(this), 1000);
	}

	/**
	 * Starts tracking in the given mode, with a callback bound to this activity.
	 */
	static void startFaceTracker(Main main, int mode) {
		main.faceTracker.setTrackingMode(mode, new FaceTrackerCallback(main));
	}

	static void showNoticeDialog(Main main, boolean dock) {
		NoticeDialogListener listener = new NoticeDialogListener(main, dock);
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle(main.getString(StringRes.noticeTitle));
		builder.setMessage(main.getString(StringRes.noticeMessage));
		builder.setPositiveButton(main.getString(StringRes.dialogConfirm), listener);
		builder.setCancelable(false);
		if (!main.isFinishing()) {
			builder.show();
		}
	}

	/**
	 * Hides both panels and the submenu, shows the countdown layout turned to screenRotation and
	 * resets the clock text. Removing any pending tick before posting keeps a single tick chain,
	 * and the first tick comes after 1 s. MODE_VIDEO starts dock video capture; any other type
	 * starts lapse capture. recordButton's tag keeps the mode, and the recorder is only started if
	 * it exists.
	 */
	static void startRecordingUi(Main main, int type) {
		main.countdownLayout.setVisibility(View.VISIBLE);
		main.countdownLayout.setRotationAngle(main.screenRotation);
		main.timerText.setText("00:00:00");
		main.topPanel.setVisibility(View.GONE);
		main.lowerBar.setVisibility(View.GONE);
		main.submenuPanel.setVisibility(View.GONE);
		main.cameraController.prepareRecording();
		main.startTime = System.currentTimeMillis();
		main.timerHandler.removeCallbacks(main.timerTick);
		main.timerHandler.postDelayed(main.timerTick, 1000L);
		if (type == Recorder.MODE_VIDEO) {
			main.dockManager.startVideoCapture();
			main.recordButton.setTag(Recorder.MODE_VIDEO);
			if (main.recorder != null) {
				main.recorder.startVideo();
			}
		} else {
			main.recordButton.setTag(Recorder.MODE_LAPSE);
			main.dockManager.startLapseCapture();
			if (main.recorder != null) {
				main.recorder.startLapse();
			}
		}
	}

	/**
	 * Forwards the flag to the dock helper as a tracking enable or disable.
	 */
	static void setTracking(Main main, boolean enabled) {
		if (enabled) {
			main.dockManager.enableTracking();
		} else {
			main.dockManager.disableTracking();
		}
	}

	static DockCommandListener createDockCommandHandler(Main main) {
		return new DockCommandHandler(main);
	}

	/**
	 * Both fun items are deselected first. Mode 10 drives item 1, mode 20 drives item 2, and any
	 * other mode only clears them. When a capture is active it is cancelled, and the new mode is
	 * applied only if it differs from the controller's mode, so choosing the running mode again
	 * stops it and leaves both items off. When the mode is applied and the dock is connected but
	 * not ready, a tip is shown and the submenu hidden. Without a connected dock, the panorama
	 * hint is shown only if the mode requires a dock.
	 */
	static void selectPanoramaMode(Main main, int mode) {
		if (main.findViewById(IdRes.funItem1) != null) {
			main.findViewById(IdRes.funItem1).setSelected(false);
		}
		if (main.findViewById(IdRes.funItem2) != null) {
			main.findViewById(IdRes.funItem2).setSelected(false);
		}
		if (mode == 10) {
			if (main.panoramaController.isActive()) {
				main.stopPanorama();
				if (main.panoramaController.getMode() != mode) {
					if (main.findViewById(IdRes.funItem1) != null) {
						main.findViewById(IdRes.funItem1).setSelected(true);
					}
					main.panoramaController.setMode(mode);
					if (main.isDockConnected()) {
						if (!main.panoramaController.isDockReady()) {
							main.showTip(main.getString(StringRes.panoramaTipTitle),
									main.getString(StringRes.panoramaTipMessage), -1);
							main.submenuPanel.setVisibility(View.GONE);
						}
					} else if (main.panoramaController.requiresDock()) {
						main.showPanoramaHint();
					}
				}
			} else {
				if (main.findViewById(IdRes.funItem1) != null) {
					main.findViewById(IdRes.funItem1).setSelected(true);
				}
				main.panoramaController.setMode(mode);
				if (main.isDockConnected()) {
					if (!main.panoramaController.isDockReady()) {
						main.showTip(main.getString(StringRes.panoramaTipTitle),
								main.getString(StringRes.panoramaTipMessage), -1);
						main.submenuPanel.setVisibility(View.GONE);
					}
				} else if (main.panoramaController.requiresDock()) {
					main.showPanoramaHint();
				}
			}
		} else if (mode == 20) {
			if (main.panoramaController.isActive()) {
				main.stopPanorama();
				if (main.panoramaController.getMode() != mode) {
					if (main.findViewById(IdRes.funItem2) != null) {
						main.findViewById(IdRes.funItem2).setSelected(true);
					}
					main.panoramaController.setMode(mode);
					if (main.isDockConnected()) {
						if (!main.panoramaController.isDockReady()) {
							main.showTip(main.getString(StringRes.panoramaTipTitle),
									main.getString(StringRes.panoramaTipMessage), -1);
							main.submenuPanel.setVisibility(View.GONE);
						}
					} else if (main.panoramaController.requiresDock()) {
						main.showPanoramaHint();
					}
				}
			} else {
				if (main.findViewById(IdRes.funItem2) != null) {
					main.findViewById(IdRes.funItem2).setSelected(true);
				}
				main.panoramaController.setMode(mode);
				if (main.isDockConnected()) {
					if (!main.panoramaController.isDockReady()) {
						main.showTip(main.getString(StringRes.panoramaTipTitle),
								main.getString(StringRes.panoramaTipMessage), -1);
						main.submenuPanel.setVisibility(View.GONE);
					}
				} else if (main.panoramaController.requiresDock()) {
					main.showPanoramaHint();
				}
			}
		}
	}

	/**
	 * Same code-to-action mapping as trackEventWithValue, plus 3007 and 3008, always with an empty
	 * label; unknown codes are ignored.
	 */
	static void trackEvent(Main main, int code) {
		switch (code) {
		case 3001:
			main.trackAction(StringRes.eventAction3001);
			break;
		case 3002:
			main.trackAction(StringRes.eventAction3002);
			break;
		case 3003:
			main.trackAction(StringRes.eventAction3003);
			break;
		case 3004:
			main.trackAction(StringRes.eventAction3004);
			break;
		case 3005:
			main.trackAction(StringRes.eventAction3005);
			break;
		case 3006:
			main.trackAction(StringRes.eventAction3006);
			break;
		case 3007:
			main.trackAction(StringRes.eventAction3007);
			break;
		case 3008:
			main.trackAction(StringRes.eventAction3008);
			break;
		case 3009:
			main.trackAction(StringRes.eventAction3009);
			break;
		case 3016:
			main.trackAction(StringRes.eventAction3016);
			break;
		default:
			break;
		}
	}

	/**
	 * Update rotation of layouts and views when display has been rotated
	 */
	final void updateRotation() {
		int displayDegrees = 0;
		// Display rotation comes as 0 to 3 for 0 to 270 degrees; any other value leaves displayDegrees
		// at 0.
		int display = getWindowManager().getDefaultDisplay().getRotation();
		switch (display) {
		case 0:
			displayDegrees = 0;
			break;
		case 1:
			displayDegrees = 90;
			break;
		case 2:
			displayDegrees = 180;
			break;
		case 3:
			displayDegrees = 270;
			break;
		}
		// Example: display rotation 1 (90 degrees) with lastOrientation 0 gives screenRotation 90;
		// display 0 with lastOrientation 180 gives 180.
		screenRotation = (displayDegrees + lastOrientation) % 360;
		// A screenRotation of 90 gives 270 and one of 0 gives 0, the modulo keeping 360 out of
		// range.
		uiRotation = (360 - screenRotation) % 360;
		if (orientationTarget != null) {
			orientationTarget.setRotation(screenRotation);
		}

		// Only uiRotation 0 and 270 rotate the controls. At 270 any hint is removed and
		// RotationHintTask is posted after 500 ms. At 90 and 180 the controls keep their old
		// angles and the rotation hint covers the screen instead.
		if (uiRotation == 270) {
			applyRotationToViews();
			removeHintView(hintOverlay);
			delayHandler.postDelayed(new RotationHintTask(this), 500);
		} else if (uiRotation == 180) {
			showRotationHint();
		} else if (uiRotation == 90) {
			showRotationHint();
		} else if (uiRotation == 0) {
			applyRotationToViews();
			removeHintView(hintOverlay);
		}

	}

	/**
	 * Each toolbar icon is rotated on its own, so the bars keep their layout. At uiRotation 0 the
	 * fun button is usable only with the dock connected, and at 270 it is always disabled and
	 * deselected. Only the items of the visible submenu are rotated, and a visible fun menu is
	 * closed whenever the fun button is unusable. MessageToast.setRotation is static but runs only
	 * once a toast has been made.
	 */
	private void applyRotationToViews() {
		if (faceView != null)
			faceView.setUiRotation(uiRotation);
		if (hintText != null)
			hintText.setRotation(uiRotation);
		if (messageToast != null)
			MessageToast.setRotation(uiRotation);
		findViewById(IdRes.shutterButton).setRotation(uiRotation);
		findViewById(IdRes.modeButton).setRotation(uiRotation);
		findViewById(IdRes.thumbnailButton).setRotation(uiRotation);
		findViewById(IdRes.deviceButton).setRotation(uiRotation);
		findViewById(IdRes.faceTrackingButton).setRotation(uiRotation);
		findViewById(IdRes.funButton).setRotation(uiRotation);
		findViewById(IdRes.videoButton).setRotation(uiRotation);
		findViewById(IdRes.settingsButton).setRotation(uiRotation);
		findViewById(IdRes.effectToggle).setRotation(uiRotation);
		findViewById(IdRes.overlayButton).setRotation(uiRotation);

		if (thumbAdapter != null) {
			thumbAdapter.setRotation(uiRotation);
		}

		if (uiRotation == 0) {
			if (isDockConnected()) {
				findViewById(IdRes.funButton).setEnabled(true);
				findViewById(IdRes.funButton).setAlpha(1.0f);
			} else {
				findViewById(IdRes.funButton).setEnabled(false);
				findViewById(IdRes.funButton).setAlpha(0.5f);
				findViewById(IdRes.funButton).setSelected(false);
			}
		} else if (uiRotation == 270) {
			findViewById(IdRes.funButton).setEnabled(false);
			findViewById(IdRes.funButton).setAlpha(0.5f);
			findViewById(IdRes.funButton).setSelected(false);
		}

		if (submenuPanel.getTag() != null
				&& submenuPanel.getTag().equals(MENU_VIDEO)
				&& submenuPanel.getVisibility() == View.VISIBLE) {
			findViewById(IdRes.videoItem1).setRotation(uiRotation);
			findViewById(IdRes.videoItem2).setRotation(uiRotation);
		} else if (submenuPanel.getTag() != null
				&& submenuPanel.getTag().equals(MENU_FACETRACKING)
				&& submenuPanel.getVisibility() == View.VISIBLE) {
			findViewById(IdRes.faceTrackingItem1).setRotation(uiRotation);
			findViewById(IdRes.faceTrackingItem2).setRotation(uiRotation);
			findViewById(IdRes.faceTrackingItem3).setRotation(uiRotation);
			findViewById(IdRes.faceTrackingItem4).setRotation(uiRotation);
		} else if (submenuPanel.getTag() != null
				&& submenuPanel.getTag().equals(MENU_FUN)
				&& submenuPanel.getVisibility() == View.VISIBLE) {
			if (uiRotation == 0) {
				if (isDockConnected()) {
					findViewById(IdRes.funItem1).setRotation(uiRotation);
					findViewById(IdRes.funItem2).setRotation(uiRotation);
					findViewById(IdRes.funItem3).setRotation(uiRotation);
				} else {
					submenuPanel.setTag(null);
					submenuPanel.setVisibility(View.GONE);
				}
			} else if (uiRotation == 270) {
				submenuPanel.setTag(null);
				submenuPanel.setVisibility(View.GONE);
			}
		}

		// An open loading dialog is turned with the rest of the screen.
		if (LoadingDialogHelper.isShowing()) {
			LoadingDialogHelper.setRotation(uiRotation);
		}
	}

	/**
	 * The single rotation hint view placed over the content, or null when none is shown.
	 */
	private View hintOverlay = null;

	/**
	 * Removing the old overlay first keeps at most one on screen. The text depends on the
	 * rotation: 270 gets its own text, 90 and 180 share one, and 0 keeps the layout's defaults.
	 * The overlay's tag and its click listener both get the rotation it was built for.
	 */
	void showRotationHint() {
		removeHintView(hintOverlay);
		if (hintOverlay == null) {
			int rotation = uiRotation;
			hintOverlay = LayoutInflater.from(this).inflate(
					LayoutRes.rotationHint, null);
			TextView tvTitle = (TextView) hintOverlay
					.findViewById(IdRes.hintTitle);
			TextView tvMessage = (TextView) hintOverlay
					.findViewById(IdRes.hintMessage);
			if (rotation == 270) {
				tvTitle.setText(getString(StringRes.hint270Title));
				tvMessage.setText(getString(StringRes.hint270Message));
			} else if (rotation == 90 || rotation == 180) {
				tvTitle.setText(getString(StringRes.hintRotateTitle));
				tvMessage.setText(getString(StringRes.hintRotateMessage));
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			addContentView(hintOverlay, params);
			hintOverlay.findViewById(IdRes.hintContent)
					.setRotation(rotation);
			hintOverlay.setOnClickListener(new HintClickListener(this, rotation));
			hintOverlay.setTag(rotation);
		}
		if (hintOverlay != null)
			hintOverlay.findViewById(IdRes.hintContent)
					.setRotation(uiRotation);
	}

	/**
	 * True only when the dock connection reports connected and its name equals one fixed device
	 * name; a null or empty name gives false.
	 */
	final boolean isDockConnected() {
		boolean isConnected = false;
		if (dockManager != null
				&& dockManager.dockConnection().connected) {
			String name = dockManager.dockConnection()
					.getName();
			if (name != null && name.length() > 0 && name.equals("FieBot-Dock")) {
				isConnected = true;
			}
		}
		return isConnected;
	}

	/**
	 * setup dock & remote listeners
	 */
	private void setupDockListeners() {
		// Called from initViews and again on every onResume, and each call registers a fresh pair
		// of listener objects.
		dockManager.addDockListener(new DockConnectListener(this));
		dockManager.addRemoteListener(new RemoteConnectListener(this));
	}

	/**
	 * Replaces the panorama failure listener set in initViews with one bound to this hint.
	 */
	final void showPanoramaHint() {
		showTip(getString(StringRes.panoramaHintTitle), getString(StringRes.panoramaHintMessage), -1);
		panoramaController.setFailureListener(new PanoramaHintListener(this));
	}

	/**
	 * Null-safe, because onPause and the menu toggles can call it at any point in the lifecycle.
	 */
	final void stopPanorama() {
		if (panoramaController != null)
			panoramaController.cancelCapture();
	}

	/**
	 * Ends the recorder's current mode only while face tracking is running, then stops the face
	 * view and the tracker.
	 */
	final void pauseCapture() {
		if (recorder != null && faceTracker.isTracking())
			recorder.endMode(recorder.getMode());
		if (faceView != null)
			faceView.stop();
		if (faceTracker != null)
			faceTracker.stop();
	}

	/**
	 * Covers the flash view with translucent black and fades it from opaque to clear once over 300
	 * ms; the listener gets the view when the fade ends.
	 */
	static void playFlash(Main main) {
		ImageView view = main.findViewById(IdRes.flashView);
		view.setBackgroundColor(Color.parseColor("#CC000000"));
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300L);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new FlashAnimationListener(main, view));
		view.startAnimation(animation);
	}

	final boolean isFaceTrackingActive() {
		if (faceTracker != null)
			return faceTracker.isTracking();
		return false;
	}

	/**
	 * Clears the selected state of the five lower-bar buttons.
	 */
	final void deselectMenuButtons() {
		deviceButton.setSelected(false);
		faceTrackingButton.setSelected(false);
		funButton.setSelected(false);
		videoButton.setSelected(false);
		settingsButton.setSelected(false);
	}

	/**
	 * Sets the mode button icon for modes 1 to 3; any other value leaves the icon unchanged.
	 */
	final void updateModeIcon() {
		if (shootMode == 1) {
			modeButton.setImageResource(DrawableRes.shootMode1);
		} else if (shootMode == 2) {
			modeButton.setImageResource(DrawableRes.shootMode2);
		} else if (shootMode == 3) {
			modeButton.setImageResource(DrawableRes.shootMode3);
		}
	}

	/**
	 * The thumbnail is left untouched when the directory is missing or can't be listed, holds no
	 * matching files, or loading throws. A null bitmap hides it.
	 */
	private void loadLastThumbnail() {
		File dir = new File(PathUtils.getPhotoDir());
		ImageFileFilter filter = new ImageFileFilter(this);
		if (dir.exists()) {
			File[] files = dir.listFiles(filter);
			if (files == null) {
				return;
			}
			// Sorts by path name, so the last entry has the greatest name. For names built as
			// savePicture builds them, that is the newest file as long as the millisecond values
			// have the same number of digits.
			java.util.Arrays.sort(files);
			if (files.length > 0) {
				File lastFile = files[files.length - 1];
				Bitmap bitmap;
				try {
					// Decoded as a barWidth-by-barWidth square to fit the side bar.
					bitmap = imageLoader.loadBitmap(
							lastFile,
							new com.nostra13.universalimageloader.core.assist.ImageSize(barWidth,
									barWidth));
					if (bitmap != null) {
						thumbnailView.setVisibility(View.VISIBLE);
						thumbnailView.setImageBitmap(bitmap);
					} else {
						thumbnailView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Menu height is four units of (heightPixels / 5 - 10 * density), with integer division first.
	 * For 1080 px at density 2: 216 - 20 = 196, and 4 * 196 = 784. Items are found through the
	 * activity, so their ids must be unique in the window. They are rotated here because
	 * applyRotationToViews reaches only the menu that is already visible.
	 */
	final void showFaceTrackingMenu() {
		View menu = LayoutInflater.from(this).inflate(
				LayoutRes.faceTrackingMenu, null);
		int height = (int) (4 * ((displayMetrics.heightPixels / 5) - (10 * displayMetrics.density)));
		submenuPanel.addView(menu, ViewGroup.LayoutParams.WRAP_CONTENT, height);
		FaceTrackingMenuListener listener = new FaceTrackingMenuListener(
				this);
		findViewById(IdRes.faceTrackingItem1).setOnClickListener(
				listener);
		findViewById(IdRes.faceTrackingItem2).setOnClickListener(
				listener);
		findViewById(IdRes.faceTrackingItem3).setOnClickListener(
				listener);
		findViewById(IdRes.faceTrackingItem4).setOnClickListener(
				listener);
		findViewById(IdRes.faceTrackingItem1).setRotation(uiRotation);
		findViewById(IdRes.faceTrackingItem2).setRotation(uiRotation);
		findViewById(IdRes.faceTrackingItem3).setRotation(uiRotation);
		findViewById(IdRes.faceTrackingItem4).setRotation(uiRotation);
	}

	@SuppressLint("InflateParams")
	final void showFunMenu() {
		View menu = LayoutInflater.from(this).inflate(LayoutRes.funMenu, null);
		int height = (int) (((displayMetrics.heightPixels / 5) - (10 * displayMetrics.density)));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height * 3);
		params.topMargin = (int) (1.5 * height);
		submenuPanel.addView(menu, params);
		FunMenuListener listener = new FunMenuListener(this);
		findViewById(IdRes.funItem1).setOnClickListener(
				listener);
		findViewById(IdRes.funItem2).setOnClickListener(
				listener);
		findViewById(IdRes.funItem3).setOnClickListener(
				listener);
		findViewById(IdRes.funItem1).setRotation(uiRotation);
		findViewById(IdRes.funItem2).setRotation(uiRotation);
		findViewById(IdRes.funItem3).setRotation(uiRotation);
	}

	/**
	 * Two units high, with a top margin of three units. A unit of 196 gives a height of 392 and a
	 * margin of 588.
	 */
	final void showVideoMenu() {
		View menu = LayoutInflater.from(this).inflate(LayoutRes.videoMenu, null);
		int height = (int) ((displayMetrics.heightPixels / 5) - (10 * displayMetrics.density));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height * 2);
		params.topMargin = 3 * height;
		submenuPanel.addView(menu, params);
		VideoMenuListener listener = new VideoMenuListener(this);
		findViewById(IdRes.videoItem1).setOnClickListener(
				listener);
		findViewById(IdRes.videoItem2).setOnClickListener(
				listener);
		findViewById(IdRes.videoItem1).setRotation(uiRotation);
		findViewById(IdRes.videoItem2).setRotation(uiRotation);
	}

	/**
	 * Stops the clock tick, restores both panels and ends the recorder's current mode; onDestroy
	 * also calls it.
	 */
	final void stopRecordingUi() {
		timerHandler.removeCallbacks(timerTick);
		countdownLayout.setVisibility(View.GONE);
		topPanel.setVisibility(View.VISIBLE);
		lowerBar.setVisibility(View.VISIBLE);
		if (recorder != null) {
			recorder.endMode(recorder.getMode());
		}
	}

	/**
	 * Hides the overlay and the effect panel, deselects the toggle, and removes any stickers.
	 */
	final void hideOverlay() {
		overlayLayout.setVisibility(View.GONE);
		effectToggle.setSelected(false);
		effectPanel.setVisibility(View.GONE);
		if (multiTouchView.getWidgetCount() > 0)
			multiTouchView.clearWidgets();
	}

	/**
	 * The adapter is created once, with 70 dp thumbnails, but its data is reloaded from the effect
	 * directory on each show. The panel is made visible before the slide-in animation starts.
	 */
	final void showEffectPanel() {
		if (thumbAdapter == null) {
			thumbAdapter = new EffectAdapter(
					this, JsonUtils.dpToPx(this, 70.0f));
			thumbAdapter.setRotation(uiRotation);
		}
		thumbAdapter.setData(PhotoUtils.listImages(PathUtils
				.getEffectDir()));
		thumbList.setListAdapter(thumbAdapter);
		effectToggle.setSelected(true);
		effectPanel.setVisibility(View.VISIBLE);
		Animation inAnim = AnimationUtils.loadAnimation(this,
				AnimRes.slideIn);
		effectPanel.startAnimation(inAnim);
	}

	/**
	 * The panel is set to GONE before the slide-out animation starts.
	 */
	final void hideEffectPanel() {
		effectToggle.setSelected(false);
		effectPanel.setVisibility(View.GONE);
		Animation outAnim = AnimationUtils.loadAnimation(this,
				AnimRes.slideOut);
		effectPanel.startAnimation(outAnim);
	}

	/** multitouch view */
	MultiTouchView multiTouchView;

	@Override
	protected final void initViews() {
		setContentView(LayoutRes.main);

		imageLoader = new ImageLoader();

		ActivityStack.add(Main.this);

		String appDirectory = Environment.getExternalStorageDirectory()
				+ "/Fiedora";
		AppDirs.setup(appDirectory, PathUtils.getDataDir(),
				PathUtils.getCacheDir(), PathUtils.getPhotoDir(),
				PathUtils.getRootDir() + "ImageIcon",
				PathUtils.getRootDir() + "Capture",
				PathUtils.getPhotoDir());

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Private preferences; the shutter sound flag defaults to false.
		prefs = getSharedPreferences("FieBot_Integration", MODE_PRIVATE);
		shutterSoundOn = prefs.getBoolean("Shutter_Sound", false);
		soundPlayer = new SoundPlayer(this);
		// Sound ids 1 and 2 are what the rest of the code plays; animateCountdown uses 2.
		soundPlayer.load(1, SoundRes.shutter);
		soundPlayer.load(2, SoundRes.countdown);

		// Space left on each side of a preview 1.33 times as wide as the screen is tall. For 1920
		// by 1080: 1080 * 1.33 = 1436.4, truncated to 1436; (1920 - 1436) / 2 = 242, plus 1 dp (2
		// px at density 2) gives 244.
		barWidth = (displayMetrics.widthPixels - (int) (displayMetrics.heightPixels * 1.33f)) / 2;
		int margin = (int) (1 * displayMetrics.density);
		barWidth += margin;

		previewView = findViewById(IdRes.previewSurface);
		cameraController = new CameraController(this, previewView);
		cameraController.setSoundPlayer(soundPlayer);
		previewView.setCameraController(cameraController);
		cameraController
				.setPictureCallback(new PictureCallbackAdapter(this));
		cameraController.setFrameCallback(new CameraFrameHandler(this));

		topPanel = findViewById(IdRes.topPanel);
		// Width is set on the existing LayoutParams object; the top, lower and submenu panels all
		// get barWidth this way.
		ViewGroup.LayoutParams params = topPanel.getLayoutParams();
		params.width = barWidth;

		shutterButton = findViewById(IdRes.shutterButton);
		modeButton = findViewById(IdRes.modeButton);
		thumbnailView = findViewById(IdRes.thumbnailButton);
		// Starts disabled; switchCamera later enables it or keeps it off depending on the camera
		// id.
		modeButton.setEnabled(false);
		shootMode = ViewHelper.loadShootMode(this);
		updateModeIcon();
		loadLastThumbnail();

		ToolbarClickListener barClickListener = new ToolbarClickListener(this);
		shutterButton.setOnClickListener(barClickListener);
		modeButton.setOnClickListener(barClickListener);
		thumbnailView.setOnClickListener(barClickListener);

		lowerBar = findViewById(IdRes.lowerBar);
		params = lowerBar.getLayoutParams();
		params.width = barWidth;

		deviceButton = findViewById(IdRes.deviceButton);
		faceTrackingButton = findViewById(IdRes.faceTrackingButton);
		funButton = findViewById(IdRes.funButton);
		videoButton = findViewById(IdRes.videoButton);
		settingsButton = findViewById(IdRes.settingsButton);

		MenuClickListener buttonClickListener = new MenuClickListener(this);
		deviceButton.setOnClickListener(buttonClickListener);
		faceTrackingButton.setOnClickListener(buttonClickListener);
		funButton.setOnClickListener(buttonClickListener);
		videoButton.setOnClickListener(buttonClickListener);
		settingsButton.setOnClickListener(buttonClickListener);

		submenuPanel = findViewById(IdRes.submenuPanel);
		params = submenuPanel.getLayoutParams();
		params.width = barWidth;

		hintText = findViewById(IdRes.hintText);
		ViewHelper.applyFont(hintText);

		countdownLayout = findViewById(IdRes.countdownLayout);

		overlayIcon = findViewById(IdRes.overlayIcon);

		timerText = findViewById(IdRes.timerText);

		recordButton = findViewById(IdRes.recordButton);
		recordButton.setOnClickListener(new RecordClickListener(this));

		overlayLayout = findViewById(IdRes.overlayLayout);
		multiTouchView = findViewById(IdRes.multiTouchView);

		effectToggle = findViewById(IdRes.effectToggle);
		effectPanel = findViewById(IdRes.effectPanel);
		overlayButton = findViewById(IdRes.overlayButton);

		thumbList = findViewById(IdRes.thumbList);

		int iconDim = JsonUtils.dpToPx(this, 25.0f);
		Bitmap leftIcon = imageLoader.loadBitmap(
				Integer.valueOf(DrawableRes.multiTouchLeftIcon), new com.nostra13.universalimageloader.core.assist.ImageSize(iconDim,
						iconDim));
		Bitmap rightIcon = imageLoader.loadBitmap(
				Integer.valueOf(DrawableRes.multiTouchRightIcon), new com.nostra13.universalimageloader.core.assist.ImageSize(iconDim,
						iconDim));
		multiTouchView.setLeftIcon(leftIcon, iconDim, iconDim);
		multiTouchView.setRightIcon(rightIcon, iconDim, iconDim);
		multiTouchView.setListeners(new ZoomListener(this), new PanListener(
				this), null);

		/** effect selector */
		EffectToggleListener effectListener = new EffectToggleListener(this);
		effectToggle.setOnClickListener(effectListener);
		overlayButton.setOnClickListener(effectListener);

		/** thumbnail selector */
		thumbList.setItemClickListener(new ThumbSelectListener(this));

		dockManager = new BleHelper(this);
		setupDockListeners();
		// When a connection already reports connected, connect or reconnect is called on it again.
		if (dockManager.dockConnection().connected) {
			dockManager.dockConnection().connect();
		}
		if (dockManager.remoteConnection().connected) {
			dockManager.remoteConnection().reconnect();
		}

		/** add faceview to activity */
		View faceviewContainer = LayoutInflater.from(this).inflate(
				LayoutRes.faceViewContainer, null);
		FrameLayout.LayoutParams faceViewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		faceViewParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		addContentView(faceviewContainer, faceViewParams);
		messageToast = MessageToast.make(this, getString(StringRes.toastLabel));
		faceView = (FaceView) faceviewContainer
				.findViewById(IdRes.faceView);
		faceView.setSoundPlayer(soundPlayer);
		faceView.setStatusCallback(new ProgressIndicatorHandler(this));
		TextView tvHint = (TextView) faceviewContainer
				.findViewById(IdRes.faceHintText);
		ViewHelper.applyFont(tvHint);
		ImageView ivHint = (ImageView) faceviewContainer
				.findViewById(IdRes.faceHintIcon);
		// Padding is 8% of the longer side; for 1920 by 1080 that is 153 px.
		int padding;
		if (displayMetrics.widthPixels > displayMetrics.heightPixels)
			padding = (int) (displayMetrics.widthPixels * 0.08f);
		else
			padding = (int) (displayMetrics.heightPixels * 0.08f);
		ivHint.setPadding(padding, padding, padding, padding);
		faceView.setCameraController(cameraController);
		faceView.setDockManager(dockManager);
		faceView.setHintView(tvHint);
		faceView.setIconView(ivHint);

		cameraController.setFaceCallback(new FaceDetectionHandler(this));
		faceTracker = new FaceTracker(this, dockManager,
				cameraController, faceView);
		faceTracker.setStatusCallback(new CameraStatusHandler(this));

		panoramaController = new PanoramaController(this, cameraController,
				dockManager);
		// This failure listener stays until showPanoramaHint replaces it.
		panoramaController.setFailureListener(new ErrorDisplayHandler(
				this));

		// Created here but only enabled in onResume, and disabled in onPause.
		orientationListener = new OrientationListener(this, this);

		DeviceInfo.printDeviceInfo(this);

		recorder = new Recorder();
		recorder.setListener(new RecorderListener(this));
	}

	@Override
	public final void pauseCamera() {
		if (cameraController != null)
			cameraController.pause();
	}

	/**
	 * Removing all child views drops the menus that the show*Menu methods add. The face view's
	 * detecting flag is then set from whether the tracker is still tracking after pauseCapture.
	 */
	public final void closeMenu() {
		submenuPanel.removeAllViews();
		pauseCapture();
		deselectMenuButtons();
		submenuPanel.setVisibility(View.GONE);
		submenuPanel.setTag(null);
		stopPanorama();
		if (faceView != null)
			faceView.setDetecting(isFaceTrackingActive());
	}

	@Override
	public final void onPreviewIdle() {
	}

	@Override
	public void finish() {
		// The activity is removed from ActivityStack after the platform finish.
		super.finish();
		ActivityStack.remove(Main.this);
	}

	@Override
	public final void onPreviewReady() {
	}

	@Override
	public void onBackPressed() {
		// prepareExit runs before finishing.
		prepareExit();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The dock is released and stopRecordingUi runs before the fields are nulled, because it
		// uses timerHandler, countdownLayout, both panels and the recorder. Replacing the content
		// view with an empty view detaches the old view tree.
		super.onDestroy();
		if (dockManager != null)
			dockManager.release();
		stopRecordingUi();
		displayMetrics = null;
		previewView = null;
		cameraController = null;
		topPanel = null;
		shutterButton = null;
		modeButton = null;
		thumbnailView = null;
		lowerBar = null;
		deviceButton = null;
		faceTrackingButton = null;
		funButton = null;
		videoButton = null;
		settingsButton = null;
		submenuPanel = null;
		countdownLayout = null;
		overlayIcon = null;
		recordButton = null;
		timerText = null;
		timerHandler = null;
		hintText = null;
		faceView = null;
		dockManager = null;
		delayHandler = null;
		faceTracker = null;
		progressDialog = null;
		panoramaController = null;
		hintOverlay = null;
		messageToast = null;
		orientationTarget = null;
		cameraOptions = null;
		setContentView(new View(this));
		System.gc();
		System.runFinalization();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// super.onKeyDown runs for every key, but its result is ignored.
		super.onKeyDown(keyCode, event);
		// only the camera and back keys are reported as handled
		if (keyCode != KeyEvent.KEYCODE_CAMERA) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				handled = false;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				handled = false;
			} else if (keyCode != KeyEvent.KEYCODE_BACK) {
				handled = false;
			}
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Panorama capture stops first; then the face view, camera, dock and tracker pause, and
		// the menu closes. The orientation listener is disabled so no rotation updates arrive
		// while paused.
		super.onPause();
		stopPanorama();
		if (faceView != null)
			faceView.pause();
		if (cameraController != null) {
			cameraController.pause();
		}
		if (dockManager != null)
			dockManager.pause();
		if (faceTracker != null)
			faceTracker.pause();
		closeMenu();
		orientationListener.disable();
		LoadingDialogHelper.dismiss();
	}

	@Override
	public void onRestart() {
		// Restarts the tracker and reloads the thumbnail so it reflects the photo directory as it
		// is now.
		super.onRestart();
		if (faceTracker != null)
			faceTracker.start();
		loadLastThumbnail();
	}

	@Override
	protected void onResume() {
		// If orientation cannot be detected, a toast is shown and the activity finishes, but the
		// code below still runs. The rotation is recomputed from lastOrientation because updates
		// stopped during the pause, and the face view learns the current dock state.
		super.onResume();
		if (faceTracker != null)
			faceTracker.resume();
		if (dockManager != null)
			dockManager.resume();
		if (overlayLayout != null)
			hideOverlay();
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			MessageToast.show(this, "Can't DetectOrientation", uiRotation);
			prepareExit();
			finish();
		}
		updateRotation();
		setupDockListeners();
		faceView.setDockConnected(isDockConnected());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Only the dock helper is stopped here; the other components were already paused in
		// onPause.
		super.onStop();
		if (dockManager != null)
			dockManager.stop();
	}
}
