/*
 * Splits the pay service's result string into its parts and keeps them in package-visible fields.
 * parse() must run before those fields are read; until then success and showToast are false and
 * the texts are null. parseParams() can then turn the result part into a JSON object.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay service's answer: resultStatus={..};memo={..};result={..}.
 */
public final class PayResult {

    /** Status of a paid order. */
    static final String STATUS_SUCCESS = "9000";
    /** Status of an order the user cancelled. */
    static final String STATUS_CANCELED = "6001";

    final String raw;
    /** The outcome only shows a toast (a user cancel); no result is sent. */
    boolean showToast;
    boolean success;
    /** The memo. */
    String message;
    /** The result part: the order's k="v" pairs joined by '&'. */
    String resultText;

    public PayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        String status = valueOf("resultStatus");
        message = valueOf("memo");
        resultText = valueOf("result");
        success = STATUS_SUCCESS.equals(status);
        showToast = STATUS_CANCELED.equals(status);
    }

    /** The text inside key={...}, or null. */
    private String valueOf(String key) {
        if (raw == null) {
            return null;
        }
        // A key matches only at the very start or right after ';', and always together with its
        // "={", so "result" never matches inside "resultStatus={".
        int start = raw.startsWith(key + "={") ? 0 : raw.indexOf(";" + key + "={");
        if (start < 0) {
            return null;
        }
        start = raw.indexOf('{', start) + 1;
        // A value runs to the next "};"; the last part has none, so it runs to the final '}'. With
        // "memo={};result={x}", memo gives "" and result gives "x".
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end >= start ? raw.substring(start, end) : null;
    }

    /**
     * The k="v" (or k=v) pairs of the text, split on sep, as a JSON object.
     */
    public static JSONObject parseParams(String text, String sep) {
        JSONObject params = new JSONObject();
        if (text == null) {
            return params;
        }
        // quote() makes sep literal, so "&" or "|" never act as regex syntax.
        for (String pair : text.split(java.util.regex.Pattern.quote(sep))) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty key are skipped, and a later duplicate key
            // replaces the earlier one: a="1"&b=2&=x gives {"a":"1","b":"2"}.
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            try {
                params.put(pair.substring(0, eq), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
