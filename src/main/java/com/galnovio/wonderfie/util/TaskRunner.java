/*
 * Set up in this order: create, setCallback, the optional setters, then prepare and start. prepare
 * resolves the method by reflection and sets the active flag that run's loop checks. Calling start
 * before prepare makes no call, because the flag is still false. setActive(false) clears the flag
 * and interrupts the runner's own thread.
 */
package com.galnovio.wonderfie.util;

import com.galnovio.wonderfie.log.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls a public method (Map header, Map body) of a target by name, once or repeatedly with a pause
 * between calls, on the caller's thread or on its own background thread.
 */
public final class TaskRunner implements Runnable {

	private final String name;
	private Object target;
	private String methodName;
	private Method method;
	/**
	 * The same header map goes to every call; setParams(null) passes null.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	private boolean repeat;
	private boolean background;
	private int interval;
	/**
	 * Volatile so that a change made on another thread is seen by the loop.
	 */
	private volatile boolean active;
	private Thread thread;

	public static TaskRunner create(String name) {
		return new TaskRunner(name);
	}

	private TaskRunner(String name) {
		this.name = name;
	}

	public void setCallback(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	/** The header map handed to every call. */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void setRepeat() {
		repeat = true;
	}

	public void setBackground() {
		background = true;
	}

	/** Pause between two calls, in seconds. */
	public void setInterval(int seconds) {
		interval = seconds;
	}

	/** Looks the callback up and makes the runner active. */
	public void prepare() {
		try {
			// Finds only a public method, declared or inherited, with exactly two Map parameters.
			method = target.getClass().getMethod(methodName, Map.class, Map.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(methodName, e);
		}
		active = true;
	}

	public void start() {
		if (background) {
			thread = new Thread(this, name);
			thread.start();
		} else {
			run();
		}
	}

	/** setActive(false) ends the calls; a pause in progress is cut short. */
	public void setActive(boolean active) {
		this.active = active;
		if (!active && thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		while (active) {
			try {
				// Each call gets a new empty body map. An exception from the method is logged and
				// the loop goes on.
				method.invoke(target, params, new HashMap<String, Object>());
			} catch (Exception e) {
				Logger.error(TaskRunner.class, name + ": " + e);
			}
			if (!repeat) {
				break;
			}
			try {
				// An interval of 0 sleeps for no time, so the method is called again at once.
				Thread.sleep(interval * 1000L);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

}
