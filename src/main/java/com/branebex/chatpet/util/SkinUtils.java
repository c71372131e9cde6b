/*
 * Wraps the accent colour resource in a new Skin value on each call; callers read the resolved int
 * through getAccentColor.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.branebex.chatpet.R;

/**
 * The app has one skin; its accent colour is R.color.accent.
 */
public class SkinUtils {

    public static Skin getSkin(Context context) {
        // The colour is resolved against the given context's theme on every call.
        return new Skin(ContextCompat.getColor(context, R.color.accent));
    }

    public static class Skin {
        private final int accentColor;

        Skin(int accentColor) {
            this.accentColor = accentColor;
        }

        public int getAccentColor() {
            return accentColor;
        }
    }
}
