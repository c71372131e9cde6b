/*
 * Each tick truncates the remaining milliseconds to whole seconds before formatting, so 1999 ms
 * shows as 00:01.
 */
package com.branebex.chatpet.newadd.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down and writes the time left into the TextView as HH:mm:ss (mm:ss under an hour).
 */
public class TimeCount extends CountDownTimer {
    private final TextView textView;

    public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(format(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // The display always ends on "00:00".
        textView.setText(format(0));
    }

    /**
     * For example, 3725 s gives h 1, m 2, s 5 and prints "01:02:05", while 125 s gives h 0 and
     * prints "02:05".
     */
    private static String format(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
