/*
 * Message holder; id and read are filled only by ApnMessageDao when it reads rows, so a new
 * instance has id 0 and is unread.
 */
package com.galnovio.wonderfie.apn.db;

/**
 * A push message, a row of apn_mstr.
 */
public final class ApnMessage {

	long id;
	String title;
	String message;
	boolean read;

	public ApnMessage(String title, String message) {
		this.title = title;
		this.message = message;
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

	public boolean isRead() {
		return read;
	}

}
