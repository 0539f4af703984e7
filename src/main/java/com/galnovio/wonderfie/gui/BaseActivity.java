/*
 * Template for screens: onCreate registers the activity in ActivityStack, sets the layout from
 * getLayoutId, applies the optional title and subtitle, then calls initViews and initFragment in
 * that order. onDestroy unregisters it.
 */
package com.galnovio.wonderfie.gui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galnovio.wonderfie.manager.ActivityStack;

/**
 * Base screen: sets the layout and the title, then lets the subclass set up its views and fragments.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.add(this);
		setContentView(getLayoutId());
		String title = getTitleText();
		if (title != null) {
			setTitle(title);
		}
		// Null when the theme has no action bar, and then no subtitle is set.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(getSubtitle());
		}
		// Runs after setContentView, so the views exist, and before initFragment, so fragment
		// setup can use what initViews prepared.
		initViews(savedInstanceState);
		initFragment(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
	}

	/** Looks up and sets up the views of the layout. */
	protected void initViews(Bundle savedInstanceState) {
	}

	/** Adds the screen's fragments. */
	protected void initFragment(Bundle savedInstanceState) {
	}

	/** The title, or null to keep the label of the manifest. */
	protected String getTitleText() {
		return null;
	}

	/** The subtitle of the action bar, or null for none. */
	protected String getSubtitle() {
		return null;
	}

}
