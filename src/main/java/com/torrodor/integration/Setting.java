/*
 * Builds its whole screen in code from one CheckBox bound to a boolean preference, with no layout
 * file. The box reads the stored value on create and writes each change back at once.
 */
package com.torrodor.integration;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The settings: the "Shutter_Sound" switch that the camera screen reads when it starts.
 */
public final class Setting extends Activity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckBox shutterSound = new CheckBox(this);
		shutterSound.setText(R.string.shutterSound);
		// false is the default when the key has never been stored.
		shutterSound.setChecked(getSharedPreferences("FieBot_Integration", MODE_PRIVATE)
				.getBoolean("Shutter_Sound", false));
		shutterSound.setOnCheckedChangeListener(this);
		// The box fills the width but takes only its own height.
		setContentView(shutterSound, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// commit writes synchronously, so the value is stored before the camera screen can read
		// it; apply would write in the background.
		getSharedPreferences("FieBot_Integration", MODE_PRIVATE).edit()
				.putBoolean("Shutter_Sound", checked).commit();
	}
}
