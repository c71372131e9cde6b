/*
 * Builds timestamped file Uris for camera capture in an app-owned Pictures folder.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Uri of a new (not yet created) file under the app's external Pictures folder:
     * type 1 gives a .jpg image, any other type a .mp4 video.
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        // When external storage is unavailable, getExternalFilesDir returns null and internal
        // storage is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond precision gives two captures within one second different names; Locale.US
        // keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String name = type == MEDIA_TYPE_IMAGE ? "IMG_" + stamp + ".jpg" : "VID_" + stamp + ".mp4";
        // Uri.fromFile gives a file-scheme Uri; the file itself is not created here.
        return Uri.fromFile(new File(dir, name));
    }
}
