package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in (stubs/java) for the PayPal SDK's payment screen, which can't be had here, so nothing is paid:
 * it answers at once with RESULT_CANCELED, unless a test's own call of answerNext set the next answer;
 * 2 if the payment extra is missing (the SDK's answer to invalid extras).
 */
public class PaymentActivity extends Activity {

	private static int nextResult = RESULT_CANCELED;
	private static PaymentConfirmation nextConfirmation;

	/** Sets the answer of the next start only (tests). */
	public static void answerNext(int resultCode, PaymentConfirmation confirmation) {
		nextResult = resultCode;
		nextConfirmation = confirmation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getParcelableExtra("com.paypal.android.sdk.payment") == null) {
			setResult(2);
		} else {
			setResult(nextResult, new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", nextConfirmation));
		}
		nextResult = RESULT_CANCELED;
		nextConfirmation = null;
		finish();
	}
}
