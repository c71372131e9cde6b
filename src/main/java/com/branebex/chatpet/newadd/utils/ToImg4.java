/*
 * Static helper with no state. Every failure reaches the caller as an IOException, never as a null
 * file.
 */
package com.branebex.chatpet.newadd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.branebex.chatpet.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ToImg4 {

    /**
     * Saves the bitmap as a PNG with the given name under the app's external Pictures folder
     * (internal files folder if there is none) and returns the file. Runs on any thread.
     */
    public static File saveFile(Bitmap bm, String fileName) throws IOException {
        // A null bitmap fails early with the same exception type that disk errors use.
        if (bm == null) {
            throw new IOException("no bitmap for " + fileName);
        }
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, which is why this
        // fallback exists.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
