package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Stand-in (stubs/java) for the PayPal SDK's payment (amount, currency code, description, intent such as "sale"),
 * which can't be had here; it travels as a Parcelable extra to PaymentActivity.
 */
public final class PayPalPayment implements Parcelable {

	final BigDecimal amount;
	final String currencyCode;
	final String description;
	final String intent;

	public PayPalPayment(BigDecimal amount, String currencyCode, String description, String intent) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.description = description;
		this.intent = intent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(amount.toString());
		out.writeString(currencyCode);
		out.writeString(description);
		out.writeString(intent);
	}

	public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
		@Override
		public PayPalPayment createFromParcel(Parcel in) {
			return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString());
		}

		@Override
		public PayPalPayment[] newArray(int size) {
			return new PayPalPayment[size];
		}
	};
}
