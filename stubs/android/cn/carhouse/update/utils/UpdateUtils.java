// Stand-in for the app update library's downloader, written from the splash screen's use:
// downloadAPK() fetches the update's URL over HTTP on a background thread into the app's
// external files "Download" folder (its cache folder when there is none) under the update's file
// name, telling the listener on the main thread; stop() cancels it, after which the listener hears
// nothing more.
package cn.carhouse.update.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.carhouse.update.bean.AppUpdateBean;
import cn.carhouse.update.listener.OnUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateUtils {

    private final Context context;
    private final AppUpdateBean bean;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String title;
    private OnUpdateListener listener;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;
    private Thread worker;

    public UpdateUtils(Activity activity, AppUpdateBean bean) {
        this.context = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
        this.bean = bean;
    }

    /** The update's title; the download thread is named after it. */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /** Starts the download; does nothing while one is running. */
    public synchronized void downloadAPK() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "update-download" + (title != null ? " " + title : ""));
        worker.start();
    }

    /** Cancels a running download and deletes its partial file. */
    public synchronized void stop() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void download() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "update");
        }
        String name = bean.getFileName();
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        final File target = new File(dir, name);
        File part = new File(dir, name + ".part");
        try {
            if (bean.getUrl() == null || bean.getUrl().isEmpty()) {
                throw new IOException("no download address");
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make folder " + dir);
            }
            HttpURLConnection c = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
            connection = c;
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            final int total = c.getContentLength();
            int current = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    int percent = total > 0 ? (int) (current * 100L / total) : 0;
                    if (percent != lastPercent || total <= 0) {
                        lastPercent = percent;
                        final int done = current;
                        final float shown = percent;
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(done, total, shown);
                            }
                        });
                    }
                }
            } finally {
                c.disconnect();
                connection = null;
            }
            if (stopped) {
                part.delete();
                return;
            }
            if (total > 0 && current != total) {
                throw new IOException("download ended at " + current + " of " + total + " bytes");
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onSucceed(target);
                }
            });
        } catch (final Exception e) {
            part.delete();
            final String reason = e.getMessage() != null ? e.getMessage() : e.toString();
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed("下载失败: " + reason);
                }
            });
        }
    }

    /** Runs the call on the main thread unless the download was stopped or has no listener. */
    private void deliver(final Runnable call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    call.run();
                }
            }
        });
    }
}
