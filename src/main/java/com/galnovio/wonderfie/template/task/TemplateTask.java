/*
 * Fetches one template list again in the background. For each Scene it passes the cache key and
 * the last-modified time to TemplateCacheManager.dropStaleProgress, and counts the calls that
 * return true. The count is only logged, on the UI thread.
 */
package com.galnovio.wonderfie.template.task;

import android.os.AsyncTask;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.request.TemplateRequestExecutor;

import java.util.List;

/**
 * Runs on a pull by hand: reads the server's templates again and drops the saved partial download
 * of every template that has changed since, so its row starts that download over.
 */
public final class TemplateTask extends AsyncTask<Void, Void, Integer> {

    final String operation;
    final int plugin;
    final int type;

    public TemplateTask(String operation, int plugin, int type) {
        this.operation = operation;
        this.plugin = plugin;
        this.type = type;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // plugin picks the object type built from each row. On an error nothing is dropped and the
        // count stays 0.
        RequestResult result = TemplateRequestExecutor.loadTemplates(operation, type, plugin);
        int dropped = 0;
        if (!result.hasError()) {
            // The cast holds because loadTemplates replaces an error-free result's data with a
            // list.
            for (TemplateObject template : (List<TemplateObject>) result.getData()) {
                // The key is SceneAdapter's cache key of the template.
                if (template instanceof Scene && TemplateCacheManager.getInstance().dropStaleProgress(
                        "dltemplate_" + type + "_" + template.getSeq(), ((Scene) template).getLastModified())) {
                    dropped++;
                }
            }
        }
        return dropped;
    }

    @Override
    protected void onPostExecute(Integer dropped) {
        Logger.debug(TemplateTask.class, "changed templates: " + dropped);
    }
}
