/*
 * Formats a usage event as one "category/action/label" string and writes it through Logger, tagged
 * with this class.
 */
package com.galnovio.wonderfie.manager;

import com.galnovio.wonderfie.log.Logger;

/**
 * Records the app's usage events in the log, as "category/action/label".
 */
public final class EventTracker {

	private static final EventTracker instance = new EventTracker();

	public static EventTracker getInstance() {
		return instance;
	}

	public void trackEvent(String category, String action, String label) {
		// Concatenation turns a null part into the text "null", so ("menu", "open", null) logs
		// "menu/open/null".
		Logger.log(EventTracker.class, category + "/" + action + "/" + label);
	}

	private EventTracker() {
	}

}
