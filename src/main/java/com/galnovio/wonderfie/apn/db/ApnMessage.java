package com.galnovio.wonderfie.apn.db;

/**
 * A push message, a row of apn_mstr.
 */
public final class ApnMessage {

	long id;
	String title;
	String message;
	long time;
	boolean read;

	public ApnMessage(String title, String message, long time) {
		this.title = title;
		this.message = message;
		this.time = time;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public long getTime() {
		return time;
	}

	public boolean isRead() {
		return read;
	}

}
