/*
 * Runs on the IntentService worker thread. It reads the update description from remote config,
 * streams its APK URL into a local file named after the version code, and reports start, progress,
 * completion or failure. Every report goes through post, which moves to the main looper and passes
 * the event to each listener UpdateManager holds at that moment. The finished file is stored on
 * UpdateManager before onDownloaded is posted, so listeners can also read it from there.
 */
package com.meltatec.appupdate.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meltatec.appupdate.bean.AppUpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DownloadListener;
import unnamed.RemoteConfigHelper;
import unnamed.UpdateManager;

/**
 * Downloads the APK of the update in the remote "update_config" and tells UpdateManager's
 * listeners, on the main thread, how it goes.
 */
public class DownloadService extends IntentService {
    /**
     * Bound to the main looper so listener calls run on the UI thread rather than on the worker
     * thread that runs onHandleIntent.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final UpdateManager manager = UpdateManager.getInstance();
        manager.setAuthorities(getPackageName() + ".fileprovider");
        AppUpdateBean bean = RemoteConfigHelper.INSTANCE.getUpdateConfig();
        post(new Event() {
            public void to(DownloadListener l) { l.onDownloadStart(); }
        });
        try {
            // A missing or empty URL is thrown so that it reaches onError through the catch below,
            // after onDownloadStart has already been posted.
            if (TextUtils.isEmpty(bean.getApkUrl())) throw new IllegalStateException("no apk url");
            // getExternalFilesDir returns null when external storage is unavailable, and the app's
            // internal files directory is used instead.
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            // For example, version code 42 gives update_42.apk, and FileOutputStream overwrites
            // any earlier file of that name.
            final File file = new File(dir, "update_" + bean.getApkVersionCode() + ".apk");
            HttpURLConnection connection = (HttpURLConnection) new URL(bean.getApkUrl()).openConnection();
            // This is -1 when the server sends no length.
            final int total = connection.getContentLength();
            int done = 0;
            // Starts at -1 so that the first known percentage differs and is posted.
            int reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Copied into a final local because the anonymous Event below captures it.
                    final int progress = done;
                    // Progress is posted only when the whole percentage changes. For example, a
                    // total of 1,000,000 bytes after 8,192 bytes gives 0, and the 100L keeps the
                    // product in long range. With an unknown length, percent stays -1, which
                    // equals the start value of reported, so no progress is posted.
                    int percent = total > 0 ? (int) (100L * done / total) : -1;
                    if (percent != reported) {
                        reported = percent;
                        post(new Event() {
                            public void to(DownloadListener l) { l.onProgress(total, progress); }
                        });
                    }
                }
            } finally {
                // Runs after both streams are closed by try-with-resources, even when reading or
                // writing throws.
                connection.disconnect();
            }
            // Set before onDownloaded is posted, so a listener reading UpdateManager in that
            // callback finds the file.
            manager.setApkFile(file);
            post(new Event() {
                public void to(DownloadListener l) { l.onDownloaded(file); }
            });
        } catch (final Exception e) {
            post(new Event() {
                public void to(DownloadListener l) { l.onError(e); }
            });
        }
    }

    private interface Event {
        void to(DownloadListener listener);
    }

    /**
     * The listener list is read when the runnable runs on the main thread, not when the event is
     * posted.
     */
    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : UpdateManager.getInstance().getListeners()) {
                    event.to(listener);
                }
            }
        });
    }
}
