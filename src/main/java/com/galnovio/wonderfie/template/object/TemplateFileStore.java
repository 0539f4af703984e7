/*
 * Saves and deletes downloaded templates as files in one folder picked by list type, and reads a
 * template's images and last-modified time. A save writes the row as JSON on a new thread, then
 * posts the callback to the activity's UI thread. A delete removes the image files named by
 * TemplateCacheManager, then the JSON file, then the downloaded flag kept by TemplateStatusChecker
 * under the same type. Only Scene templates carry images and a modified time; other
 * TemplateObjects get null and 0.
 */
package com.galnovio.wonderfie.template.object;

import android.app.Activity;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.status.TemplateStatusChecker;
import com.galnovio.wonderfie.util.ObjectCallback;
import com.galnovio.wonderfie.util.PathUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps the templates of one list type in the folder that list's SceneAdapter downloads to: a
 * saved template is its server row as &lt;seq&gt;.json beside its image files.
 */
public final class TemplateFileStore implements TemplateObjectStore {

    final Activity activity;
    final int type;
    /**
     * Fixed at construction. PathUtils creates the folder when its path is asked for, so the
     * folder exists from here on.
     */
    final String dir;

    public TemplateFileStore(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        // The same folders as SceneAdapter's: 1 previews, 4 thumbnails, else templates.
        switch (type) {
        case 1:
            dir = PathUtils.getPreviewDir();
            break;
        case 4:
            dir = PathUtils.getThumbnailDir();
            break;
        default:
            dir = PathUtils.getTemplateDir();
            break;
        }
    }

    /** Writes the row in the background; the callback runs on the UI thread once it is written. */
    @Override
    public void saveObject(final TemplateObject templateObject, final ObjectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A template with seq 17 goes to 17.json. An existing file is truncated, so
                    // saving again replaces the row.
                    FileOutputStream out = new FileOutputStream(new File(dir, templateObject.getSeq() + ".json"));
                    try {
                        out.write(new JSONObject(templateObject.getRowData()).toString().getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // On failure the error is logged and a download-failed message is shown, and
                    // the method returns before posting the callback.
                    Logger.error(TemplateFileStore.class, "save " + templateObject.getSeq() + ": " + e);
                    WFApp.getInstance().showMessage(WFApp.getInstance().getString(AppStrings.DOWNLOAD_FAILED));
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both messages are null; the call only signals that the file is written.
                        callback.onResult(null, null);
                    }
                });
            }
        }).start();
    }

    /** Deletes the template's files and forgets that it was downloaded. */
    @Override
    public void deleteObject(TemplateObject templateObject) {
        List<String> urls = getImageUrls(templateObject);
        if (urls != null) {
            for (String url : urls) {
                // Each image file is named from its URL by TemplateCacheManager. A missing file
                // only makes delete return false.
                new File(dir, TemplateCacheManager.getFileName(url)).delete();
            }
        }
        new File(dir, templateObject.getSeq() + ".json").delete();
        // The flag is cleared last and with this store's type, so the key matches the one
        // markDownloaded writes for this list.
        new TemplateStatusChecker().clearDownloaded(templateObject, type);
    }

    @Override
    public long getLastModified(TemplateObject templateObject) {
        return templateObject instanceof Scene ? ((Scene) templateObject).getLastModified() : 0L;
    }

    /** The image URLs, or null if the template has none. */
    @Override
    public List<String> getImageUrls(TemplateObject templateObject) {
        // An empty list counts as none, so callers test only for null.
        if (templateObject instanceof Scene && !((Scene) templateObject).getImages().isEmpty()) {
            return ((Scene) templateObject).getImages();
        }
        return null;
    }
}
