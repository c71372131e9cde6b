/*
 * Time helpers on epoch seconds: the current time as an int or as a fractional double, and a
 * relative Chinese label for a past time.
 */
package com.branebex.chatpet.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Now in whole seconds since the epoch.
     */
    public static int sk_time_current_time() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Now in seconds since the epoch, with the milliseconds as the fraction.
     */
    public static double sk_time_current_time_double() {
        // Dividing by 1000d keeps the milliseconds; for example, 1500 ms gives 1.5.
        return System.currentTimeMillis() / 1000d;
    }

    /**
     * A time in seconds as 刚刚 (under a minute), N分钟前, N小时前 (under a day), else a date:
     * MM-dd HH:mm in this year, yyyy-MM-dd before.
     */
    public static String getFriendlyTimeDesc(Context context, int seconds) {
        // A time in the future gives a negative diff and shows as 刚刚.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            // Integer division truncates: 150 seconds gives 2分钟前.
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 3600) {
            // For example, 7200 to 10799 seconds all give 2小时前.
            return diff / 3600 + "小时前";
        }
        // 1000L widens the value before multiplying, so large second values do not overflow int.
        Date date = new Date(seconds * 1000L);
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        // The year strings of now and of the time are compared to choose between the two patterns.
        String pattern = year.equals(new SimpleDateFormat("yyyy", Locale.CHINA).format(date)) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
