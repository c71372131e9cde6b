/*
 * Looks up a string resource by its name at run time and falls back to the key, so callers always
 * get printable text.
 */
package com.branebex.chatpet.db;

import android.content.Context;

import com.branebex.chatpet.MyApplication;

/**
 * Texts by key: the string resource with the same name as the key (res/values/strings_i18n.xml).
 */
public class InternationalizationHelper {

    /**
     * The string resource named key, or the key itself when there is no such resource.
     */
    public static String getString(String key) {
        Context context = MyApplication.getContext();
        if (context == null || key == null) {
            return key;
        }
        // getIdentifier returns 0 when no string resource has that name, so a key with no entry
        // comes back as the key itself.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
