package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in (stubs/java) for the PayPal SDK's configuration, which can't be had here: keeps the environment
 * a(), the client id b() and the option j(), and travels as a Parcelable extra.
 */
public final class PayPalConfiguration implements Parcelable {

	String environment;
	String clientId;
	/** Set by j(); the callers do not show what the option means. */
	boolean optionJ;

	public PayPalConfiguration a(String environment) {
		this.environment = environment;
		return this;
	}

	public PayPalConfiguration b(String clientId) {
		this.clientId = clientId;
		return this;
	}

	public PayPalConfiguration j() {
		this.optionJ = true;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(environment);
		out.writeString(clientId);
		out.writeInt(optionJ ? 1 : 0);
	}

	public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
		@Override
		public PayPalConfiguration createFromParcel(Parcel in) {
			PayPalConfiguration config = new PayPalConfiguration().a(in.readString()).b(in.readString());
			config.optionJ = in.readInt() != 0;
			return config;
		}

		@Override
		public PayPalConfiguration[] newArray(int size) {
			return new PayPalConfiguration[size];
		}
	};
}
