/*
 * Answers the template-list request by calling the server's template list API and turning each
 * returned row into a template object. execute serves only its one request code and keeps each
 * error-free result per op and type. It hands that same result object back on later calls until a
 * forced refresh loads it again. TemplateTask calls loadTemplates directly.
 */
package com.galnovio.wonderfie.template.request;

import android.app.Activity;
import android.os.Bundle;

import com.galnovio.wonderfie.api.ApiClient;
import com.galnovio.wonderfie.api.ApiRequest;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.request.RequestExecutor;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.request.TemplateListRequest;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.object.TemplateObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads template lists from the server. Request 20141171 takes a Bundle with "op" and "type"; its
 * data is a List of Scene objects. Without forceRefresh the last list of that op and type is reused.
 */
public final class TemplateRequestExecutor extends RequestExecutor {

    /**
     * Cached results keyed by "op_type", guarded by the map's own lock. Entries are only ever
     * added or replaced.
     */
    private final Map<String, RequestResult> lists = new HashMap<String, RequestResult>();

    public TemplateRequestExecutor(Activity activity) {
        super(activity);
    }

    @Override
    public RequestResult execute(int requestCode, TemplateListRequest request) {
        if (requestCode != 20141171) {
            return null;
        }
        Bundle params = (Bundle) request.getParams();
        String op = params.getString("op");
        int type = params.getInt("type");
        // For op "hot" and type 1 the key is "hot_1"; a missing op gives "null_1".
        String key = op + "_" + type;
        RequestResult result;
        synchronized (lists) {
            result = lists.get(key);
        }
        // The lock covers only the map, so the network call runs unlocked. Two callers that both
        // miss each load, and the later put wins.
        if (result == null || request.isForceRefresh()) {
            result = loadTemplates(op, type, Scene.plugin);
            // Only error-free results are kept, so a failed load is tried again on the next call.
            if (!result.hasError()) {
                synchronized (lists) {
                    lists.put(key, result);
                }
            }
        }
        return result;
    }

    /**
     * Asks the server for the templates of op and type and builds each row into the template
     * object of plugin (a TemplateObjectFactory code). On failure the result has the error set.
     */
    public static RequestResult loadTemplates(String op, int type, int plugin) {
        ApiRequest apiRequest = new ApiRequest("template", "list");
        apiRequest.addParam("op", op);
        apiRequest.addParam("type", String.valueOf(type));
        RequestResult result;
        try {
            result = ApiClient.execute(apiRequest);
        } catch (Exception e) {
            Logger.error(TemplateRequestExecutor.class, "template list: " + e);
            // Any exception from the call becomes the client's failure result instead of
            // propagating.
            return ApiClient.failure();
        }
        if (!result.hasError()) {
            List<TemplateObject> templates = new ArrayList<TemplateObject>();
            if (result.getData() instanceof List) {
                for (Object row : (List<?>) result.getData()) {
                    TemplateObject template = TemplateObjectFactory.createObject(plugin);
                    // Rows that are not maps are skipped, and so is every row when the factory has
                    // no object for the plugin code.
                    if (template != null && row instanceof Map) {
                        template.setRowData((Map<String, Object>) row);
                        template.parseData();
                        templates.add(template);
                    }
                }
            }
            // The raw data is always replaced by the list, which is empty when the data was not a
            // list, so callers can cast it to List.
            result.setData(templates);
        }
        return result;
    }
}
