/*
 * Robolectric tests of IntroActivity. A first start, with "FirstSkip" unset, shows a seven-page
 * pager and starts RabbitmqService once. There, skip on page 1 does nothing, and skip on page 7
 * sets FirstSkip, starts Main reordered to front and finishes. A later start with FirstSkip set
 * goes straight to Main without building the pager. Pages are found by the number their skip text
 * shows.
 */
package com.torrodor.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovio.wonderfie.apn.rabbitmq.RabbitmqService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		AppDevice.setUp();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE);
	}

	/** The page of the pager whose skip text shows this number. */
	private static View page(ViewPager pager, String number) {
		// Only pages the pager currently holds as children are searched, so this returns null for
		// a page far from the current item.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView skip = (TextView) pager.getChildAt(i).findViewById(IdRes.skipText);
			if (number.equals(skip.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void firstStartShowsThePagesAndPage7SkipOpensMain() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.introPager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(7, pager.getAdapter().getCount());
		View first = page(pager, "1");
		assertNotNull(((ImageView) first.findViewById(IdRes.instructionImage)).getDrawable());
		// Without Play services the push messages come over RabbitMQ: its service starts once.
		Intent service = null;
		// The service start is awaited in real time, up to 200 × 10 ms = 2 s; the second query
		// returning null below shows it was started only once.
		for (int i = 0; i < 200 && service == null; i++) {
			Thread.sleep(10);
			service = shadowOf(intro).getNextStartedService();
		}
		assertEquals(RabbitmqService.class.getName(), service.getComponent().getClassName());
		assertNull(shadowOf(intro).getNextStartedService());

		// Skip on page 1 starts nothing and does not finish the intro.
		first.findViewById(IdRes.skipText).performClick();
		assertNull(shadowOf(intro).getNextStartedActivity());
		assertFalse(intro.isFinishing());

		pager.setCurrentItem(6, false);
		shadowOf(Looper.getMainLooper()).idle();
		page(pager, "7").findViewById(IdRes.skipText).performClick();
		assertTrue(prefs.getBoolean("FirstSkip", false));
		Intent main = shadowOf(intro).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// Flags are compared exactly, so no flag other than reorder-to-front may be set.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, main.getFlags());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void laterStartGoesStraightToMain() {
		prefs.edit().putBoolean("FirstSkip", true).commit();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(Main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertNull(intro.findViewById(R.id.introPager));
	}
}
