/*
 * Checks how AlipayOrder handles the SDK's result text, and how PayResult parses that text. pay
 * finishes asynchronously, so the test waits with Await.until for a toast or a handler message. A
 * user cancel only shows the memo as a toast. A failing status reaches the handler as a
 * RequestResult that has an error and carries the memo as its message.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovio.wonderfie.apn.Await;
import com.galnovio.wonderfie.request.RequestResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlipayOrderTest {

	@Test
	public void cancelShowsTheMemoAndAFailureReachesTheHandler() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<RequestResult> sent = new ArrayList<RequestResult>();
		// Runs on the main looper and collects each RequestResult that pay posts as msg.obj.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add((RequestResult) msg.obj);
			}
		};
		AlipayOrder order = new AlipayOrder(host);
		// With no answer set, the SDK call comes back as a user cancel: a toast is shown and
		// nothing is posted, since the later sent.get(0) is the failure.
		order.pay("SO000001", "50GB", 12f, handler);
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The payment was canceled by the user.", ShadowToast.getTextOfLatestToast());

		// answerNext sets the text the next SDK call returns; each value sits in braces after its
		// key.
		com.alipay.android.app.sdk.a.answerNext("resultStatus={4000};memo={system busy};result={}");
		order.pay("SO000001", "50GB", 12f, handler);
		Await.until(() -> !sent.isEmpty());
		assertTrue(sent.get(0).hasError());
		assertEquals("system busy", sent.get(0).getMessage());
		// The toast count is still one, so the failure went to the handler without a toast of its
		// own.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void parsesThePayResult() throws Exception {
		// The result part is a list of key="value" pairs joined by &. The quotes come off the
		// values, and a sign that holds + and = stays whole.
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"P1\"&out_trade_no=\"SO000001\"&sign=\"ab+c=\"}");
		paid.parse();
		assertTrue(paid.success);
		assertFalse(paid.showToast);
		JSONObject params = new JSONObject(PayResult.parseParams(paid.resultText, "&").toString());
		assertEquals("SO000001", params.getString("out_trade_no"));
		assertEquals("ab+c=", params.getString("sign"));

		// A semicolon inside the braces stays part of the memo.
		PayResult canceled = new PayResult("resultStatus={6001};memo={canceled; by user};result={}");
		canceled.parse();
		assertTrue(canceled.showToast);
		assertFalse(canceled.success);
		assertEquals("canceled; by user", canceled.message);

		// Null text parses without throwing and leaves success, showToast and message unset.
		PayResult none = new PayResult(null);
		none.parse();
		assertFalse(none.success || none.showToast);
		assertNull(none.message);
	}
}
