/*
 * Opens TemplateShopBaseActivity against a StubServer and checks two things: the shop lists the
 * server's two scenes, and a download puts the scene's files in the template folder. Each test
 * starts a server on a free port and stores its URL in the server preference before the activity
 * is built. waitFor is shared: other tests import it to wait on conditions that background threads
 * and main-looper posts bring about.
 */
package com.galnovio.wonderfie.template.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.*;

import com.galnovio.res.AppIds;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.status.TemplateStatusChecker;
import com.galnovio.wonderfie.util.PathUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateShopTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		// Written with commit before any activity is built in the test.
		RuntimeEnvironment.getApplication().getSharedPreferences("server", 0).edit().putString("url", server.url()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done holds (at most ~30 s). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each pass advances the main looper by 20 ms and sleeps 20 ms so background threads can
		// progress. 1500 passes come to about 30 s of sleep.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// One last check after the loop makes the test fail if the time ran out.
		assertTrue(done.getAsBoolean());
	}

	GridView openShop() throws Exception {
		GridView grid = (GridView) Robolectric.buildActivity(TemplateShopBaseActivity.class).setup().get().findViewById(AppIds.gridView);
		// The grid fills as the scene list loads, so openShop waits until both rows exist.
		waitFor(() -> grid.getChildCount() == 2);
		return grid;
	}

	@Test
	public void shopOpensOnTheServersScenes() throws Exception {
		GridView grid = openShop();
		assertEquals("Beach", ((Scene) grid.getAdapter().getItem(0)).getName());
		assertEquals("City", ((Scene) grid.getAdapter().getItem(1)).getName());
		assertEquals("Download", ((Button) grid.getChildAt(1).findViewById(AppIds.BUTTON)).getText().toString());
	}

	@Test
	public void downloadReachesUseWithTheFilesInTheFolder() throws Exception {
		GridView grid = openShop();
		Button button = (Button) grid.getChildAt(0).findViewById(AppIds.BUTTON);
		button.performClick();
		grid.requestLayout(); // a layout pass while it downloads (e.g. a thumbnail arriving)
		waitFor(() -> "Use".equals(button.getText().toString()));
		// Each downloaded file must match the server's source file byte for byte.
		for (String name : new String[] {"beach_back.png", "beach_front.png"}) {
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/templates", name).toPath()),
					Files.readAllBytes(new File(PathUtils.getTemplateDir(), name).toPath()));
		}
		// TemplateStatusChecker agrees that the first scene is downloaded, with 0 as its second
		// argument.
		assertTrue(new TemplateStatusChecker().isDownloaded((Scene) grid.getAdapter().getItem(0), 0));
	}
}
