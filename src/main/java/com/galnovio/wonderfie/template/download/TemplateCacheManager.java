/*
 * startDownload() starts a Worker thread for a key, which fetches the URLs one by one into dir and
 * sends percentages through post() to that key's listener on the main thread. The maps are only
 * touched under this object's lock, while a worker's progress and cancelled fields are volatile
 * for lock-free reads. Cancel, failure and completion each take the worker out of the map. Only
 * cancel and failure write a resume point to the "template_download" preferences, as key to
 * percent and key_lm to lastModified.
 */
package com.galnovio.wonderfie.template.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.ObjectCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the files of templates, one worker thread per cache key. A cancelled or failed
 * download leaves its percentage (with the template's lastModified) saved as the resume point;
 * the next start of that key skips the files already done, unless the template has changed.
 */
public final class TemplateCacheManager {

    private static TemplateCacheManager instance;

    /**
     * At most one Worker per key; an entry exists exactly while that key is downloading.
     */
    private final Map<String, Worker> workers = new HashMap<String, Worker>();
    private final Map<String, DownloadProgressListener> listeners = new HashMap<String, DownloadProgressListener>();

    public static synchronized TemplateCacheManager getInstance() {
        if (instance == null) {
            instance = new TemplateCacheManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return WFApp.getInstance().getSharedPreferences("template_download", Context.MODE_PRIVATE);
    }

    /** The file name a URL is saved under. */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public synchronized boolean isDownloading(String key) {
        return workers.containsKey(key);
    }

    /** The saved resume point of key, 0 if none. */
    public synchronized int getDownloadProgress(String key) {
        return prefs().getInt(key, 0);
    }

    /** The live progress of key while it downloads, else its resume point. */
    public synchronized int getProgress(String key) {
        Worker worker = workers.get(key);
        // While a worker runs, its progress is the only value, because startDownload() cleared the
        // saved resume point.
        return worker != null ? worker.progress : getDownloadProgress(key);
    }

    /** Live updates of key go to this listener from now on. */
    public synchronized void setProgressListener(String key, DownloadProgressListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Downloads the URLs into dir, from the resume point of key on. started is called once the
     * worker runs.
     */
    public synchronized void startDownload(long lastModified, String key, List<String> urls,
            DownloadProgressListener listener, ObjectCallback started, String dir) {
        // The listener is replaced even when the key is already running, so a newly bound row
        // takes over the live updates.
        listeners.put(key, listener);
        if (workers.containsKey(key)) {
            // For a running key, started is called at once on the caller's thread, and no second
            // worker starts.
            started.onResult(null, null);
            return;
        }
        // A resume point saved under another lastModified is dropped first, so a changed template
        // restarts from 0.
        dropStaleProgress(key, lastModified);
        Worker worker = new Worker(key, new ArrayList<String>(urls), dir, lastModified, getDownloadProgress(key), started);
        // The resume point now lives in the worker; until a cancel or failure saves it again, none
        // is stored for this key.
        prefs().edit().remove(key).remove(key + "_lm").apply();
        workers.put(key, worker);
        worker.start();
    }

    /** Stops the download of key and saves its progress as the resume point. */
    public synchronized void cancelDownload(String key) {
        listeners.remove(key);
        Worker worker = workers.remove(key);
        if (worker != null) {
            // Only the flag is set. The thread notices it between reads and skips finished() and
            // the completion post. Any update it still queues is dropped in post().
            worker.cancelled = true;
            saveProgress(worker);
        }
    }

    /** Drops the resume point of key if it was saved for another lastModified; true if dropped. */
    public synchronized boolean dropStaleProgress(String key, long lastModified) {
        SharedPreferences prefs = prefs();
        if (prefs.contains(key) && prefs.getLong(key + "_lm", 0L) != lastModified) {
            prefs.edit().remove(key).remove(key + "_lm").apply();
            return true;
        }
        return false;
    }

    /** Stops every download (each keeps its resume point) and drops the listeners. */
    public synchronized void release() {
        // Keys are copied first because cancelDownload() removes entries from workers while the
        // loop runs.
        for (String key : new ArrayList<String>(workers.keySet())) {
            cancelDownload(key);
        }
        listeners.clear();
    }

    private void saveProgress(Worker worker) {
        prefs().edit().putInt(worker.key, worker.progress).putLong(worker.key + "_lm", worker.lastModified).apply();
    }

    private synchronized void finished(Worker worker, boolean failed) {
        // Only the worker currently mapped for the key may finish it, so an old worker can't
        // remove a newer one started for the same key.
        if (workers.get(worker.key) != worker) {
            return;
        }
        workers.remove(worker.key);
        if (failed) {
            saveProgress(worker);
            // A failure reaches the user only through this message; the listener gets no call for
            // it.
            WFApp.getInstance().showMessage(WFApp.getInstance().getString(AppStrings.DOWNLOAD_FAILED));
        }
    }

    /** Hands a progress (and the completion) to the key's listener on the UI thread. */
    private void post(final Worker worker, final int progress, final boolean completed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadProgressListener listener;
                synchronized (TemplateCacheManager.this) {
                    // Queued updates of a cancelled worker are dropped here, even those posted
                    // before the cancel.
                    listener = worker.cancelled ? null : listeners.get(worker.key);
                    if (completed) {
                        // Completion removes the listener, so a later download of the key needs a
                        // new one.
                        listeners.remove(worker.key);
                    }
                }
                if (listener != null) {
                    listener.onProgress(progress);
                    if (completed) {
                        listener.onCompleted();
                    }
                }
            }
        });
    }

    private final class Worker extends Thread {
        final String key;
        final List<String> urls;
        final String dir;
        final long lastModified;
        final ObjectCallback started;
        volatile int progress;
        volatile boolean cancelled;

        Worker(String key, List<String> urls, String dir, long lastModified, int progress, ObjectCallback started) {
            super("download-" + key);
            this.key = key;
            this.urls = urls;
            this.dir = dir;
            this.lastModified = lastModified;
            this.progress = progress;
            this.started = started;
        }

        @Override
        public void run() {
            int count = urls.size();
            // The files before the resume point are done.
            int done = progress * count / 100;
            // Rounded down to whole files, because a partly fetched file is fetched again: a saved
            // 45 with 4 URLs gives done = 1 and progress 25. With no URLs, max() avoids a division
            // by zero, the loop is skipped and the download completes at once.
            progress = done * 100 / Math.max(count, 1);
            // Runs on this worker thread after the rounding, so getProgress() called from it sees
            // the rounded value.
            started.onResult(null, null);
            try {
                for (int i = done; i < count && !cancelled; i++) {
                    download(i, count);
                }
            } catch (IOException e) {
                // After a cancel the exception is ignored, since cancelDownload() has already
                // saved the progress.
                if (!cancelled) {
                    Logger.error(TemplateCacheManager.class, key + ": " + e);
                    finished(this, true);
                }
                return;
            }
            if (!cancelled) {
                progress = 100;
                finished(this, false);
                post(this, 100, true);
            }
        }

        private void download(int index, int count) throws IOException {
            String url = urls.get(index);
            File file = new File(dir, getFileName(url));
            // The thread id in the name keeps two workers that save the same file name from
            // sharing one temporary file. The real file appears only through the rename.
            File part = new File(dir, file.getName() + "." + getId() + ".part");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            OutputStream out = null;
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // getContentLength() is -1 when the server sends no length; then no update comes
                // until the file is done.
                long length = conn.getContentLength();
                InputStream in = conn.getInputStream();
                out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (length > 0) {
                        // Each file counts 100 and the sum is divided by count: with count 4,
                        // index 1 and half its bytes read, (100 + 50) / 4 = 37.
                        update((int) ((index * 100 + read * 100 / length) / count));
                    }
                }
                in.close();
                out.close();
                out = null;
                // A failed rename is thrown here as a failure of its own. A cancel leaves the
                // existing file untouched.
                if (!cancelled && part.renameTo(file)) {
                    update((index + 1) * 100 / count);
                } else if (!cancelled) {
                    throw new IOException("cannot write " + file);
                }
            } finally {
                conn.disconnect();
                if (out != null) {
                    out.close();
                }
                // Runs on every path. After a successful rename the part file is already gone;
                // otherwise this removes the partial data.
                part.delete();
            }
        }

        /** Reports a new percentage below 100; 100 is reported once all is done. */
        private void update(int percent) {
            // The last file's (index + 1) * 100 / count gives 100 but is clamped to 99, so only
            // run() reports 100, together with onCompleted(). Unchanged values are not posted.
            percent = Math.min(percent, 99);
            if (percent != progress) {
                progress = percent;
                post(this, percent, false);
            }
        }
    }
}
