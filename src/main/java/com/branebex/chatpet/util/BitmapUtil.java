/*
 * Saves a Bitmap to a file path as JPEG at quality 90 and reports whether the write succeeded.
 */
package com.branebex.chatpet.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap as a JPEG to the given path, creating the parent folder.
     * Returns false when there is no bitmap or the file cannot be written.
     */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // If the folder cannot be made, opening the stream fails with an IOException and the catch
        // returns false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result of compress is returned as it is, so an encoder failure gives false even
            // though the file has already been opened.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path; a failure while closing is ignored and does not
            // change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
