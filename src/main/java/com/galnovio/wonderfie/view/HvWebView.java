/*
 * WebView that configures its settings on construction. It enables JavaScript, DOM storage, a
 * database, geolocation, file access and an 8 MiB app cache while disabling normal caching. Pinch
 * zoom is enabled with the on-screen zoom buttons hidden. It attaches its own chrome client and
 * download listener, offers a reflective call to any public no-argument WebView method by name,
 * and swallows exceptions thrown during touch handling.
 */
package com.galnovio.wonderfie.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HvWebView extends WebView {

	WebChromeClient chromeClient = new ChromeClient(this);
	Context context;

	public HvWebView(Context context) {
		super(context);
		this.context = context;
		configureSettings();
		bindListeners();
	}

	public HvWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		configureSettings();
		bindListeners();
	}

	private void configureSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// One app-private directory serves as both the database path and the geolocation database
		// path.
		String dbPath = WFApp.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dbPath);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dbPath);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 8 * 1024 * 1024 = 8388608 bytes.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);

		// 设置WebView启用缩放Gesture与内置缩放控件
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		// Above API 10 the display-controls setting hides the buttons. On older systems,
		// reflection swaps the private controller field for one whose zoom controls are GONE, and
		// any failure is only printed, leaving the default buttons.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 如果是Honeycomb以上系统，则隐藏缩放控件
			getSettings().setDisplayZoomControls(false);
		} else {
			try { // 不成功则不设置
				Field mField = WebView.class.getDeclaredField("mZoomButtonsController");
				mField.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					mField.set(this, mZoomButtonsController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

	}

	private void bindListeners() {
		setHorizontalScrollbarOverlay(true);
		setVerticalScrollbarOverlay(true);
		requestFocusFromTouch();
		setAlwaysDrawnWithCacheEnabled(true);
		setWebChromeClient(chromeClient);
		setDownloadListener(new DownloadListener(this));
	}

	/**
	 * Looks up a public no-argument method by name on WebView and calls it on this view. Missing
	 * or inaccessible methods are logged as warnings; an exception thrown inside the method is
	 * logged only at debug level.
	 */
	public final void invokeWebViewMethod(String methodName) {
		try {
			Method method = WebView.class.getMethod(methodName);
			method.invoke(this);
		} catch (NoSuchMethodException e) {
			Logger.warn(getClass(), "No such method: " + methodName);
		} catch (IllegalAccessException e) {
			Logger.warn(getClass(), "Illegal Access: " + methodName);
		} catch (InvocationTargetException e) {
			Logger.debug(getClass(), "Invocation Target Exception: " + methodName);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If the superclass throws, the exception is printed and false is returned, so the event
		// is reported as not handled.
		boolean res = false;
		try {
			res = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
