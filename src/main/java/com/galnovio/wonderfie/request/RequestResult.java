/*
 * Plain mutable result holder. A new one has error false and a null message and data, so it counts
 * as success until setError(true) is called; callers cast data themselves.
 */
package com.galnovio.wonderfie.request;

/**
 * The outcome of a request: an error flag, a message and the data.
 */
public final class RequestResult {

	private boolean error;
	private String message;
	private Object data;

	public boolean hasError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
