/*
 * Tracks the app's open activities in one static list, with later additions at the end. add() and
 * remove() keep the list free of duplicates. getActivities() hands out a snapshot the caller may
 * change, and getCurrentActivity() searches from the newest end. All state is static; the object
 * from getInstance() holds none.
 */
package com.galnovio.wonderfie.manager;

import android.app.Activity;

import com.galnovio.wonderfie.gui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of the app, oldest first.
 */
public final class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public static void add(Activity activity) {
		// Removing first moves an activity that is already listed to the newest end instead of
		// listing it twice.
		activities.remove(activity);
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	/** A copy of the open activities, oldest first. */
	public static List<Activity> getActivities() {
		return new ArrayList<Activity>(activities);
	}

	/** The most recently added BaseActivity that is still open, or null. */
	public static BaseActivity getCurrentActivity() {
		// Scans from newest to oldest and skips entries that are not a BaseActivity, so a plain
		// Activity on top is passed over.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i) instanceof BaseActivity) {
				return (BaseActivity) activities.get(i);
			}
		}
		return null;
	}

	private ActivityStack() {
	}

}
