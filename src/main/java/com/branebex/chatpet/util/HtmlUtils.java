/*
 * Wraps text in a SpannableString and can turn its web addresses into links.
 */
package com.branebex.chatpet.util;

import android.text.SpannableString;
import android.text.util.Linkify;

public class HtmlUtils {

    /**
     * Turns plain text into spannable text; with clickable the web addresses in it become links.
     */
    public static CharSequence transform200SpanString(String text, boolean clickable) {
        // Null gives an empty plain string, not a spannable.
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (clickable) {
            // Only web URLs are linked; phone numbers and email addresses stay plain.
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
        }
        return spannable;
    }
}
