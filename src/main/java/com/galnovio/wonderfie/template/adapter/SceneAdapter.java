/*
 * List adapter for downloadable template scenes. Each row shows a thumbnail plus a button over a
 * progress bar, and the row's state is read from the status checker and the shared
 * TemplateCacheManager. A row is bound as completed, paused with stored progress, live
 * downloading, or not yet downloaded, and each state installs its own tap handler. A cache key
 * built from templateType and the scene's sequence ties a row to its download. The key is also
 * kept on the button as a tag, so listeners can tell whether the row still shows their scene.
 */
package com.galnovio.wonderfie.template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovio.res.AppIds;
import com.galnovio.res.AppLayouts;
import com.galnovio.res.AppStrings;
import com.galnovio.res.AppDrawables;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.JsonUtils;
import com.galnovio.wonderfie.util.PathUtils;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.status.TemplateStatusChecker;
import com.galnovio.wonderfie.template.download.DownloadProgressListener;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.object.TemplateObjectStore;

import java.util.List;

/**
 * 场景adapter
 * 
 */
public final class SceneAdapter extends BaseAdapter {

    /**
     * Package-visible so the helper classes can read it. DownloadTask casts it to Activity to post
     * to the UI thread, so it must be an Activity when a download fails to start.
     */
    Context context;
    private List<TemplateObject> scenes;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private Drawable placeholder;

    private int thumbWidth, thumbHeight;
    /**
     * Turns true once any position other than 0 is requested and never resets. It controls the
     * early return in getView.
     */
    private boolean scrolled = false;

    /**
     * These fields are package-visible and are read by the listener and task classes in this
     * package.
     */
    TemplateStatusChecker statusChecker;
    int templateType;
    String downloadDir;
    /**
     * Null until setDownloadController is called. While it is null, thumbnail and completed-row
     * taps do nothing, and every DownloadTask reports a failed download.
     */
    TemplateObjectStore downloadController;

    /**
     * Any exception in the body is printed and swallowed, so the fields after the failing step
     * keep their default values.
     */
    public SceneAdapter(Context context, List<TemplateObject> scenes, int templateType) {
        try {
            this.context = context;
            this.scenes = scenes;

            inflater = LayoutInflater.from(context);
            placeholder = new ColorDrawable(Color.GRAY);
            thumbWidth = JsonUtils.dpToPx(context, 80.0F);
            thumbHeight = JsonUtils.dpToPx(context, 120.0F);
            statusChecker = new TemplateStatusChecker();
            this.templateType = templateType;
            // Type 1 downloads into the preview directory, type 4 into the thumbnail directory,
            // and every other value into the template directory.
            switch (templateType) {
            case 1:
                downloadDir = PathUtils.getPreviewDir();
                break;
            case 4:
                downloadDir = PathUtils.getThumbnailDir();
                break;
            default:
                downloadDir = PathUtils.getTemplateDir();
                break;
            }
            imageLoader = new ImageLoader(placeholder, (byte) 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This key is used by TemplateCacheManager and as the button tag. For templateType 2 and a
     * scene with seq 15, it is dltemplate_2_15. A null scene throws.
     */
    String buildCacheKey(TemplateObject scene) {
        return "dltemplate_" + templateType + "_" + scene.getSeq();
    }

    /**
     * Paused binding for stored progress. A negative progress leaves the bar and label untouched,
     * but the resume listener is installed with that progress either way.
     */
    final void bindDownloading(Button button, ProgressBar progressBar, float progress, TemplateObject item) {
        button.setBackgroundColor(0);
        if (progress >= 0) {
            progressBar.setProgress((int) progress);
            // A resource id is passed here, so the label is the downloading string rather than a
            // percent as in the live branch of getView.
            button.setText(AppStrings.DOWNLOADING);
        }
        button.setOnClickListener(new ResumeClickListener(this, button, progressBar, progress, item));
    }

    /**
     * Called at bind time and by DownloadListener when progress reaches 100. Background resource 0
     * removes the background, and a tap then goes to ActionClickListener, which deletes the item
     * through the store.
     */
    final void bindCompleted(Button button, ProgressBar progressBar, TemplateObject item) {
        button.setBackgroundResource(0);
        button.setText(AppStrings.USE);
        progressBar.setProgress(100);
        button.setOnClickListener(new ActionClickListener(this, item));
    }

    final DownloadProgressListener createProgressListener(Button button, ProgressBar progressBar, TemplateObject item) {
        return new DownloadListener(this, button, progressBar, item);
    }

    public final void setDownloadController(TemplateObjectStore downloadController) {
        this.downloadController = downloadController;
    }

    @Override
    public final int getCount() {
        return scenes != null ? scenes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return scenes != null ? scenes.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The row is inflated without a parent. The thumbnail is forced to 80 by 120 dp only
            // when a row is first created.
            convertView = inflater.inflate(AppLayouts.SCENE_ITEM, null);

            holder = new ViewHolder(this);
            holder.thumbnail = convertView.findViewById(AppIds.THUMBNAIL);
            holder.thumbnail.getLayoutParams().width = thumbWidth;
            holder.thumbnail.getLayoutParams().height = thumbHeight;
            holder.button = convertView.findViewById(AppIds.BUTTON);
            holder.progressBar = convertView.findViewById(AppIds.PROGRESS);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position != 0) {
            scrolled = true;
        }

        // Until then, a call for position 0 is bound only when the parent's child count equals the
        // position. Other calls return the view unbound, and so does GridView's measuring call for
        // the first shown row, which would take that row's live download updates.
        if ((!scrolled && parent.getChildCount() != position) || (parent instanceof AdapterView && parent.getChildCount() > 0
                && position == ((AdapterView<?>) parent).getFirstVisiblePosition())) {
            return convertView;
        }

        // The list is typed as TemplateObject, but every bound element must be a Scene or this
        // cast throws.
        Scene scene = (Scene) scenes.get(position);
        imageLoader.load(scene.getThumb().toString(), holder.thumbnail);

        Button button = holder.button;
        ProgressBar progressBar = holder.progressBar;
        // Marks whose row this is now, so a download bound to this button earlier stops updating it.
        button.setTag(buildCacheKey(scene));

        // A completed download takes priority over any stored or live progress for the same key.
        boolean isDownloaded = statusChecker.isDownloaded(scene, templateType);

        if (isDownloaded) {
            bindCompleted(button, progressBar, scene);
        } else {
            String key = buildCacheKey(scene);

            // Stored progress above zero is checked before the running state. Such a row gets the
            // paused binding and no live listener, even if the manager is also running that key.
            int diskProgress = TemplateCacheManager.getInstance().getDownloadProgress(key);
            if (diskProgress > 0) {
                bindDownloading(button, progressBar, diskProgress, scene);
            } else if (TemplateCacheManager.getInstance().isDownloading(key)) {
                button.setBackgroundColor(0);
                // A negative value leaves the bar and label as the recycled row had them; only the
                // background is cleared.
                int progress = TemplateCacheManager.getInstance().getProgress(key);
                if (progress >= 0) {
                    progressBar.setProgress(progress);
                    button.setText(progress + "%");
                }
                // Live updates for this key go to this row's current button and bar, and a tap goes
                // to this scene's running download.
                TemplateCacheManager.getInstance().setProgressListener(key, createProgressListener(button, progressBar, scene));
                button.setOnClickListener(new ResumeClickListener(this, button, progressBar, progress, scene));
            } else { // 该项目未下载过，且不在下载中
                // The background is set again here because a recycled row may still have the
                // background cleared by another state.
                button.setBackgroundResource(AppDrawables.DOWNLOAD_BUTTON);
                button.setText(context.getText(AppStrings.DOWNLOAD));
                button.setOnClickListener(new RetryClickListener(this, button, progressBar, scene));
            }
        }

        // A thumbnail tap goes through SceneClickListener, which saves the scene through the store
        // and may then start a download that drives this row's button and bar.
        holder.thumbnail.setOnClickListener(new SceneClickListener(this, scene, button, progressBar));

        return convertView;
    }
}
