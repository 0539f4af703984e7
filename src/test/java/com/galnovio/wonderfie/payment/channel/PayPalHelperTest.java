/*
 * Checks that PayPalHelper starts the PayPal service and a payment screen for a result, and that
 * it turns the screen's answer into null plus a cancel toast, or into the confirmation.
 * Robolectric only records the activity that was started. The test therefore builds
 * PaymentActivity itself from the captured intent and passes the result code and intent it reads
 * back into handlePaymentResult.
 */
package com.galnovio.wonderfie.payment.channel;

import android.app.Activity;
import android.content.Intent;

import com.galnovio.wonderfie.payment.model.Currency;
import com.galnovio.wonderfie.payment.model.StorageItem;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayPalHelperTest {

	@Test
	public void cancelGivesNullAndTheToast() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Currency currency = new Currency();
		// Fills Currency's data field by reflection with a single Currency entry of USD.
		ReflectionHelpers.setField(currency, "data", Collections.<String, Object>singletonMap("Currency", "USD"));
		PayPalHelper helper = new PayPalHelper(host);

		helper.startPayment(currency, new StorageItem(), 1.98f);
		assertEquals(PayPalService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// handlePaymentResult is later given this same request code, 14129.
		assertEquals(14129, started.requestCode);
		ShadowActivity pay = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get());
		// With no answer set, the built PaymentActivity's result is handled as a cancel: null
		// comes back and the toast is shown.
		assertNull(helper.handlePaymentResult(14129, pay.getResultCode(), pay.getResultIntent()));
		assertEquals("Payment canceled", ShadowToast.getTextOfLatestToast());

		// the paid answer a test sets hands back the confirmation
		PaymentActivity.answerNext(Activity.RESULT_OK, new PaymentConfirmation("{\"state\":\"approved\"}"));
		pay = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get());
		Intent data = pay.getResultIntent();
		// The returned object's string form is exactly the confirmation JSON that answerNext
		// supplied.
		assertEquals("{\"state\":\"approved\"}", String.valueOf(helper.handlePaymentResult(14129, pay.getResultCode(), data)));
	}
}
