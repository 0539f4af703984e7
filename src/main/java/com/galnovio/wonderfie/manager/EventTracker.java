package com.galnovio.wonderfie.manager;

import com.galnovio.wonderfie.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the app's usage events: each is kept in memory, oldest first, and written to the log as
 * "category/action/label".
 */
public final class EventTracker {

	private static final EventTracker instance = new EventTracker();

	private final List<String> events = new ArrayList<String>();

	public static EventTracker getInstance() {
		return instance;
	}

	public synchronized void trackEvent(String category, String action, String label) {
		String event = category + "/" + action + "/" + label;
		events.add(event);
		Logger.log(EventTracker.class, event);
	}

	/** The events recorded so far, oldest first. */
	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	private EventTracker() {
	}

}
