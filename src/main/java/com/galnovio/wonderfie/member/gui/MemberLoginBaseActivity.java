/*
 * Shows a two-field login dialog, runs MemberManager.login on a worker thread and returns to the
 * UI thread with the result. A failure shows the result's message and opens the dialog again;
 * success calls the subclass's onLoginSuccess(). Subclasses supply the dialog text and decide
 * through isLoginRequired() whether cancelling closes the screen.
 */
package com.galnovio.wonderfie.member.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovio.res.R;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.request.RequestResult;

/**
 * A screen for members: showLogin() asks for a name and a password and signs in.
 */
public abstract class MemberLoginBaseActivity extends BaseActivity {

	protected abstract String getLoginMessage();

	/** If true, cancelling the login closes the screen. */
	protected abstract boolean isLoginRequired();

	public abstract void onLoginSuccess();

	protected void showLogin() {
		// The form is built anew on each call, so the dialog shown again after a failed login
		// starts with empty fields.
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		name.setHint(R.string.member_name);
		name.setSingleLine();
		final EditText password = new EditText(this);
		password.setHint(R.string.member_password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(name);
		form.addView(password);
		// Not cancelable, so back or an outside tap can't dismiss it; only OK or Cancel close it,
		// and Cancel then runs the isLoginRequired() check.
		new AlertDialog.Builder(this).setMessage(getLoginMessage()).setView(form).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						login(name.getText().toString(), password.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isLoginRequired()) {
							finish();
						}
					}
				}).show();
	}

	private void login(final String name, final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking server call runs here, off the UI thread.
				final RequestResult result = MemberManager.getInstance().login(name, password);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The screen may have been closed while the request ran; then neither a
						// toast nor a new dialog is shown.
						if (isFinishing()) {
							return;
						}
						if (result.hasError()) {
							Toast.makeText(MemberLoginBaseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							showLogin();
						} else {
							onLoginSuccess();
						}
					}
				});
			}
		}, "member-login").start();
	}

}
