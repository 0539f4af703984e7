/*
 * Tests how SceneAdapter's Download button drives downloads through a TemplateFileStore and
 * TemplateCacheManager. Each test serves files from a local HttpServer whose handler can block on
 * a latch, which holds a download partway. waitFor, from TemplateShopTest, then runs the main
 * looper until the button text changes. Progress is kept under a key built from the adapter type
 * and the scene seq. That key lets a cancelled download resume, and keeps rows in other lists or
 * for other scenes apart.
 */
package com.galnovio.wonderfie.template.adapter;

import static com.galnovio.wonderfie.template.gui.TemplateShopTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.galnovio.res.AppIds;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.object.*;
import com.galnovio.wonderfie.util.PathUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Builds a scene the way loaded rows are built: a row map with seq, the image URLs and
	 * lastModified, then parseData.
	 */
	static Scene scene(int seq, String... urls) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("seq", seq);
		row.put("images", Arrays.asList(urls));
		row.put("lastModified", "5");
		Scene scene = new Scene();
		scene.setRowData(row);
		scene.parseData();
		return scene;
	}

	/**
	 * Gives the adapter a TemplateFileStore of the same type as its download controller; the last
	 * test shows that without one a tap fails.
	 */
	SceneAdapter adapter(Scene scene, int type) {
		SceneAdapter adapter = new SceneAdapter(activity, new ArrayList<TemplateObject>(Arrays.asList(scene)), type);
		adapter.setDownloadController(new TemplateFileStore(activity, type));
		return adapter;
	}

	Button row(SceneAdapter adapter) {
		// Binds row 0 into a new parent and returns its button.
		return (Button) adapter.getView(0, null, new FrameLayout(activity)).findViewById(AppIds.BUTTON);
	}

	@Test
	public void cancelThenResumeContinuesFromTheSavedProgress() throws Exception {
		// Counts requests per file, so the test can tell that the resume did not fetch a.png
		// again.
		AtomicInteger hitsA = new AtomicInteger(), hitsB = new AtomicInteger();
		CountDownLatch hold = new CountDownLatch(1);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", exchange -> {
			boolean isA = exchange.getRequestURI().getPath().endsWith("a.png");
			// Only the first request for b.png blocks until hold is released; a.png and any later
			// b.png request answer at once.
			if ((isA ? hitsA : hitsB).incrementAndGet() == 1 && !isA) {
				try {
					hold.await(); // the first request for b hangs
				} catch (InterruptedException e) {
				}
			}
			// The length 3 matches the three bytes written next.
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		Scene scene = scene(7, base + "a.png", base + "b.png");
		SceneAdapter adapter = adapter(scene, 0);
		Button button = row(adapter);
		try {
			button.performClick();
			// With a.png done and b.png stuck, one file out of two gives 50%.
			waitFor(() -> hitsB.get() == 1 && "50%".equals(button.getText().toString()));
			button.performClick(); // cancels
			// After the cancel the label reads Downloading, not Download, and 50 stays saved under
			// dltemplate_0_7, built from type 0 and seq 7.
			assertEquals("Downloading", button.getText().toString());
			assertEquals(50, TemplateCacheManager.getInstance().getDownloadProgress("dltemplate_0_7"));

			// The key is per type and seq: the scene in another type's list, or another seq, starts afresh.
			assertEquals("dltemplate_4_7", adapter(scene, 4).buildCacheKey(scene));
			// Another type or another seq finds no saved progress and shows Download, while the
			// same type and seq in a new adapter shows Downloading.
			assertEquals("Download", row(adapter(scene, 4)).getText().toString());
			assertEquals("Download", row(adapter(scene(8, base + "a.png"), 0)).getText().toString());
			assertEquals("Downloading", row(adapter(scene, 0)).getText().toString());

			button.performClick(); // resumes
			waitFor(() -> "Use".equals(button.getText().toString()));
			// The resume asks for b.png again, now unblocked; hitsA staying at 1 shows that a.png
			// was kept from the first run.
			assertEquals(1, hitsA.get());
			// The file is saved under the last part of its URL path in the template folder.
			assertTrue(new File(PathUtils.getTemplateDir(), "b.png").isFile());
		} finally {
			// Released in finally so that a blocked server thread can finish before stop(0), even
			// when an assertion fails.
			hold.countDown();
			http.stop(0);
		}
	}

	@Test
	public void downloadWithoutUrlsFailsAndRestoresTheLabel() throws Exception {
		// A scene with no image URLs at all.
		Button button = row(adapter(scene(9), 0));
		button.performClick();
		// The label changes to Starting… at once on the click, before any background work.
		assertEquals("Starting…", button.getText().toString());
		waitFor(() -> "Download".equals(button.getText().toString()));
		// On failure a toast is shown and the label goes back to Download.
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
		// So does a row whose adapter has no controller yet.
		Button bare = row(new SceneAdapter(activity, new ArrayList<TemplateObject>(Arrays.asList(scene(9))), 0));
		bare.performClick();
		waitFor(() -> "Download".equals(bare.getText().toString()));
	}

	@Test
	public void aRecycledRowFollowsOnlyItsNewScene() throws Exception {
		// Every request blocks until hold is released, which keeps the seq 11 download running.
		CountDownLatch hold = new CountDownLatch(1);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", exchange -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		http.start();
		Scene running = scene(11, "http://127.0.0.1:" + http.getAddress().getPort() + "/c.png"), idle = scene(12);
		SceneAdapter both = new SceneAdapter(activity, new ArrayList<TemplateObject>(Arrays.asList(running, idle)), 0);
		both.setDownloadController(new TemplateFileStore(activity, 0));
		FrameLayout parent = new FrameLayout(activity);
		// Row 0 is bound to the running scene and row 1 to the idle one; the test follows row 1's
		// button.
		View first = both.getView(0, null, parent), row = both.getView(1, null, parent);
		Button button = (Button) row.findViewById(AppIds.BUTTON);
		try {
			((Button) first.findViewById(AppIds.BUTTON)).performClick();
			waitFor(() -> TemplateCacheManager.getInstance().isDownloading("dltemplate_0_11"));
			// The idle scene's row, rebound to the running one, taps into that download.
			both.getView(0, row, parent);
			// Tapping a row whose scene is already downloading joins that download, and the row
			// shows 0% while nothing has arrived.
			button.performClick();
			waitFor(() -> !"Starting…".equals(button.getText().toString()));
			assertEquals("0%", button.getText().toString());
			// Rebound to the idle scene again, it no longer shows the running download's end.
			both.getView(1, row, parent);
			hold.countDown();
			waitFor(() -> !TemplateCacheManager.getInstance().isDownloading("dltemplate_0_11"));
			// Runs the UI updates posted by the finished download before the label is checked.
			shadowOf(Looper.getMainLooper()).idle();
			// The button still reads Download, so the end of the seq 11 download was not applied
			// to a row now bound to seq 12.
			assertEquals("Download", button.getText().toString());
		} finally {
			hold.countDown();
			http.stop(0);
		}
	}
}
