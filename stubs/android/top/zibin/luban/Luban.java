// Stand-in for the image compression library, written from the poster share screen's use:
// Luban.with(context).load(path).ignoreBy(kb).setTargetDir(dir).setCompressListener(l).launch()
// re-encodes each loaded picture as a JPEG file in the target folder on a background thread.
// Files no bigger than ignoreBy kilobytes are handed back unchanged. For each file the listener
// gets onStart, then onSuccess(file) or onError(e), on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Luban {

    /** Pictures are scaled down by powers of two until their longer side is at most this. */
    private static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Files of at most this many kilobytes are not compressed (100 unless set). */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        /**
         * The folder for the compressed files, made if missing. A relative folder is taken inside
         * the app's external files folder (its files folder when there is none); without one the
         * files go to "luban" in the app's cache folder.
         */
        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final File dir = resolveDir();
            final long ignoreBytes = ignoreKb * 1024L;
            // Each file gets its own thread, and onStart is posted for every file up front, so
            // results may come back in any order; the real Luban compresses one file after another
            // on a serial executor and calls onStart just before each one.
            for (final String path : new ArrayList<>(paths)) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onStart();
                        }
                    }
                });
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File result = null;
                        Throwable error = null;
                        try {
                            result = compress(path, dir, ignoreBytes);
                        } catch (Throwable t) {
                            error = t;
                        }
                        final File file = result;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (l == null) {
                                    return;
                                }
                                if (failure != null) {
                                    l.onError(failure);
                                } else {
                                    l.onSuccess(file);
                                }
                            }
                        });
                    }
                }, "luban-compress");
                worker.start();
            }
        }

        private File resolveDir() {
            if (targetDir == null || targetDir.isEmpty()) {
                // With no target folder, the real Luban uses a luban_disk_cache folder in the
                // external cache folder instead.
                return new File(context.getCacheDir(), "luban");
            }
            File dir = new File(targetDir);
            if (dir.isAbsolute()) {
                return dir;
            }
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            return new File(base, targetDir);
        }
    }

    static File compress(String path, File dir, long ignoreBytes) throws IOException {
        if (path == null) {
            throw new IOException("no file to compress");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such file: " + path);
        }
        if (source.length() <= ignoreBytes) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The real Luban works out its sample size from the ratio of the sides rather than from a
        // fixed 1920 cap, so output sizes differ from the library's.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // EXIF orientation is not applied here, while the real Luban turns JPEG pictures upright
        // from their orientation tag.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot make folder " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().substring(0, 8) + ".jpg");
        boolean written = false;
        try (OutputStream out = new FileOutputStream(target)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            bitmap.recycle();
            if (!written) {
                target.delete();
            }
        }
        if (!written) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }
}
