/*
 * Holds the target module and action plus the form parameters; ApiClient reads the fields directly
 * and calls encodeParams to get the POST body.
 */
package com.galnovio.wonderfie.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call of the server's API: module, action and form parameters.
 */
public final class ApiRequest {

	final String module;
	final String action;
	/**
	 * The LinkedHashMap keeps insertion order in the body; adding a name again replaces its value
	 * but keeps its first position.
	 */
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public ApiRequest(String module, String action) {
		this.module = module;
		this.action = action;
	}

	/** buyStorage passes two options (true, true) whose meaning is not shown; they change nothing. */
	public ApiRequest(String module, String action, boolean option1, boolean option2) {
		this(module, action);
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	/** The parameters as a form body (name=value&...). */
	String encodeParams() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			// A null value is sent as the name with an empty value; e.g. a=null and b=x give
			// "a=&b=x".
			if (param.getValue() != null) {
				body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return body.toString();
	}
}
