package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in (stubs/java) for the PayPal SDK's confirmation of a payment, which can't be had here: the JSON text
 * of the confirmation (its toString(), which the app passes on as the payment result); a Parcelable extra.
 */
public final class PaymentConfirmation implements Parcelable {

	private final String json;

	public PaymentConfirmation(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(json);
	}

	public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel in) {
			return new PaymentConfirmation(in.readString());
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
