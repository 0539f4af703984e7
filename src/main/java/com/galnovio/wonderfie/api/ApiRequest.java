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
	/** Two options the callers pass (buyStorage: true, true); their meaning is not shown, so they are only kept. */
	final boolean option1;
	final boolean option2;
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public ApiRequest(String module, String action) {
		this(module, action, false, false);
	}

	public ApiRequest(String module, String action, boolean option1, boolean option2) {
		this.module = module;
		this.action = action;
		this.option1 = option1;
		this.option2 = option2;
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
			if (param.getValue() != null) {
				body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return body.toString();
	}
}
