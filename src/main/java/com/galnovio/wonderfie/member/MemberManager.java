/*
 * Keeps the signed-in state as only the member's name in private preferences. login() sends name
 * and password through ApiClient and stores the name only when the result has no error.
 * isLoggedIn() reads that name back; the password is never stored.
 */
package com.galnovio.wonderfie.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.api.ApiClient;
import com.galnovio.wonderfie.api.ApiRequest;
import com.galnovio.wonderfie.request.RequestResult;

/**
 * The signed-in member; the name is kept in the "member" preferences.
 */
public final class MemberManager {

	private static final MemberManager instance = new MemberManager();

	public static MemberManager getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		// A missing key reads as "", so nobody counts as signed in until a successful login stores
		// a non-empty name.
		return !TextUtils.isEmpty(prefs().getString("name", ""));
	}

	/** Signs in at the server (blocking); on success the member stays signed in. */
	public RequestResult login(String name, String password) {
		// Every path ends with a non-null result: a thrown exception becomes ApiClient.failure()
		// carrying the exception text as its message.
		RequestResult result;
		try {
			ApiRequest request = new ApiRequest("member", "login");
			request.addParam("name", name);
			request.addParam("password", password);
			result = ApiClient.execute(request);
		} catch (Exception e) {
			result = ApiClient.failure();
			result.setMessage(e.toString());
		}
		if (!result.hasError()) {
			// commit() writes synchronously, which is acceptable because this method already
			// blocks and is run off the UI thread by the login screen.
			prefs().edit().putString("name", name).commit();
		}
		return result;
	}

	private SharedPreferences prefs() {
		return WFApp.getInstance().getSharedPreferences("member", Context.MODE_PRIVATE);
	}

	private MemberManager() {
	}

}
