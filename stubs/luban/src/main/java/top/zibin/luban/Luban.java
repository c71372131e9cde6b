// Stand-in for the Luban image compression library (top.zibin.luban): images over the threshold are
// scaled (long side <= 1280 px) and written as JPEG into the cache dir off the main thread.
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

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(List<String> paths) {
            for (String path : paths) {
                files.add(new File(path));
            }
            return this;
        }

        /** Files of at most this many KB are passed on as they are. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> work = new ArrayList<>(files);
            final OnCompressListener l = listener;
            final long threshold = ignoreKb * 1024L;
            // Results go straight into the internal cache dir; the library, unless given a target
            // dir, writes into a luban_disk_cache folder under the external cache dir.
            final File outDir = context.getCacheDir();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < work.size(); i++) {
                        File in = work.get(i);
                        File result = null;
                        Throwable error = null;
                        try {
                            result = in.length() <= threshold ? in : compress(in, outDir, i);
                        } catch (Throwable t) {
                            error = t;
                        }
                        final File done = result;
                        final Throwable failed = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (l == null) {
                                    return;
                                }
                                if (failed != null) {
                                    l.onError(failed);
                                } else {
                                    l.onSuccess(done);
                                }
                            }
                        });
                    }
                }
            }, "luban-compress").start();
        }
    }

    static File compress(File in, File outDir, int index) throws IOException {
        if (!in.isFile()) {
            throw new IOException("no such file: " + in.getPath());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + in.getPath());
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // The sample size only doubles until the long side fits; the library instead picks its own
        // size from the width and height ratio and rotates JPEGs by their EXIF orientation, which
        // this stub skips.
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(in.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + in.getPath());
        }
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("no cache dir: " + outDir.getPath());
        }
        File out = new File(outDir, "luban_" + System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot write: " + out.getPath());
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
