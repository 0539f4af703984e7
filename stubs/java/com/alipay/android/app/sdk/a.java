package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in (stubs/java) for the Alipay SDK's pay client (its obfuscated name `a`, as the app calls it), which
 * can't be had here, so nothing is paid: a(payInfo) answers at once with the user-cancel status 6001 and its
 * memo, unless a test's own call of answerNext set the next answer.
 */
public class a {

	private static String nextAnswer;

	public a(Activity activity, Handler handler) {
	}

	/** Sets the answer (resultStatus={..};memo={..};result={..}) of the next payment only (tests). */
	public static synchronized void answerNext(String answer) {
		nextAnswer = answer;
	}

	/** Pays the order (blocking) and gives the answer resultStatus={..};memo={..};result={..}. */
	public String a(String payInfo) {
		synchronized (a.class) {
			String answer = nextAnswer != null ? nextAnswer
					: "resultStatus={6001};memo={The payment was canceled by the user.};result={}";
			nextAnswer = null;
			return answer;
		}
	}
}
