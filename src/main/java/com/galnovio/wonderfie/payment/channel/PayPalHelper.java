/*
 * Starts a PayPal payment for one storage item and reads the outcome back from the activity
 * result. startPayment starts PayPalService with a configuration extra, then opens PaymentActivity
 * for result under request code 14129. handlePaymentResult takes the activity's result arguments:
 * it returns the PaymentConfirmation on success, and shows a toast and returns null on cancel or
 * on result code 2. stopPayPalService stops the service that startPayment started.
 */
package com.galnovio.wonderfie.payment.channel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.payment.model.Currency;
import com.galnovio.wonderfie.payment.model.StorageItem;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

/**
 * PayPal支付助手
 */
public final class PayPalHelper {

    private Activity activity;

    public PayPalHelper(Activity activity) {
        this.activity = activity;
    }

    public final PaymentConfirmation handlePaymentResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code are ignored and return null, so every activity
        // result can be passed through here.
        if (requestCode == 14129) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, data must be non-null because it is dereferenced directly.
                PaymentConfirmation confirm = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                return confirm;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this.activity, Strings.paymentCanceled, Toast.LENGTH_SHORT).show();
            } else if (resultCode == 2) {
                Toast.makeText(
                        this.activity,
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Null covers a foreign request code, a cancellation, result code 2 and any other result
        // code.
        return null;
    }

    public final void stopPayPalService() {
        this.activity.stopService(new Intent(this.activity, PayPalService.class));
    }

    public final void startPayment(Currency currency, StorageItem storageItem, float priceTotal) {
        PayPalConfiguration config = new com.paypal.android.sdk.payments.PayPalConfiguration()
                .a("sandbox").b("YOUR_PAYPAL_CLIENT_ID")
                .j();
        // The service is started with the configuration before the payment screen is opened. The
        // configuration is built anew on every call.
        Intent paypalIntent = new Intent(this.activity, PayPalService.class);
        paypalIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        this.activity.startService(paypalIntent);

        // The item's size label is used as the payment description, and the chosen currency's code
        // is used as the currency.
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(priceTotal),
                currency.getCurrency(), storageItem.getSizeLabel(),
                "sale");
        Intent intent = new Intent(this.activity, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);
        // Must match the request code tested in handlePaymentResult; otherwise the result is
        // ignored.
        this.activity.startActivityForResult(intent, 14129);
    }
}
