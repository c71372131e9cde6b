/*
 * Maps an uploaded URL to its local path in a private preferences file of its own.
 */
package com.branebex.chatpet.util;

import android.content.Context;

/**
 * Remembers which local file an uploaded URL came from.
 */
public class UploadCacheUtils {
    private static final String PREFS = "upload_cache";

    public static void save(Context context, String url, String path) {
        if (url == null) {
            return;
        }
        // A later save for the same URL overwrites the path, and a null path removes the entry.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(url, path).apply();
    }
}
