/*
 * Hands out one lazily created instance, so every text view shares the same movement method
 * object.
 */
package com.branebex.chatpet.util;

import android.text.method.LinkMovementMethod;

/**
 * A LinkMovementMethod shared by the text views whose spans (nicknames, links) are clickable.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }
}
