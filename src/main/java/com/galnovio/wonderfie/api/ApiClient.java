/*
 * Synchronous client for the server API: execute builds the URL from the stored server address and
 * the request's module and action, posts the encoded parameters and turns the JSON reply into a
 * RequestResult. It blocks for up to 10 s to connect and 30 s per read, so ApnManager and
 * CacheLoader call it from worker threads.
 */
package com.galnovio.wonderfie.api;

import android.content.Context;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.request.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the server: POSTs the form parameters to &lt;server&gt;/api/&lt;module&gt;/&lt;action&gt; and maps the JSON reply
 * {"error", "message", "data"} to a RequestResult (objects become Maps, arrays Lists).
 */
public final class ApiClient {

	/** The server address is the setting "url" in the preferences "server". */
	private static String getServerUrl() {
		// Read on every call, so a changed preference applies to the next request.
		return WFApp.getInstance().getSharedPreferences("server", Context.MODE_PRIVATE)
				.getString("url", "http://api220.example");
	}

	public static RequestResult execute(ApiRequest request) throws Exception {
		URL url = new URL(getServerUrl() + "/api/" + request.module + "/" + request.action);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body must be written before getResponseCode, which sends the request and waits
			// for the status.
			OutputStream out = connection.getOutputStream();
			out.write(request.encodeParams().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			// Any status other than 200, even another 2xx code, is thrown as an IOException
			// instead of being returned as a failed result.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			JSONObject reply = new JSONObject(read(connection.getInputStream()));
			RequestResult result = new RequestResult();
			result.setError(reply.optBoolean("error", false));
			// Without the isNull check, optString would turn a JSON null into the text "null"; a
			// missing error key counts as success.
			result.setMessage(reply.isNull("message") ? null : reply.optString("message"));
			result.setData(toJava(reply.opt("data")));
			return result;
		} finally {
			connection.disconnect();
		}
	}

	/** A result with the error set, for a call that failed. */
	public static RequestResult failure() {
		RequestResult result = new RequestResult();
		result.setError(true);
		return result;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/**
	 * Converts recursively: objects become insertion-ordered maps, arrays become lists,
	 * JSONObject.NULL becomes null, and other values stay unchanged; e.g. {"a":[1,null]} becomes
	 * {a=[1, null]}.
	 */
	private static Object toJava(Object value) {
		if (value instanceof JSONObject) {
			JSONObject json = (JSONObject) value;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toJava(json.opt(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.opt(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
