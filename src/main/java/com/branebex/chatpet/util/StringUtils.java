/*
 * Text helpers: one strips control characters, the other builds a red HTML error tip from a string
 * resource.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

public class StringUtils {

    /**
     * Removes control characters (other than line feed and tab) that would show as garbage.
     * Null gives "".
     */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            return "";
        }
        // \p{Cntrl} covers ASCII 0 to 31 and 127; the && subtraction keeps \n and \t, so \r is
        // removed too.
        return text.replaceAll("[\\p{Cntrl}&&[^\n\t]]", "");
    }

    /**
     * The string resource as red text, for EditText.setError.
     */
    public static CharSequence editTextHtmlErrorTip(Context context, int resId) {
        // Encoding first keeps characters such as < or & in the string from being read as markup.
        String text = TextUtils.htmlEncode(context.getString(resId));
        return Html.fromHtml("<font color=\"#FF0000\">" + text + "</font>");
    }
}
