/*
 * Debounces taps across the whole app with one shared record of the last tap.
 */
package com.branebex.chatpet.util;

import android.view.View;

public class UiUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /**
     * False for a repeated tap on the same view within half a second.
     */
    public static boolean isNormalClick(View view) {
        long now = System.currentTimeMillis();
        // A null view counts as NO_ID, so it debounces against other null or id-less views.
        int id = view == null ? View.NO_ID : view.getId();
        // Example: tapping view A then view B within 100 ms counts both, while tapping A twice
        // within 300 ms blocks the second tap.
        boolean normal = id != lastViewId || now - lastClickTime >= MIN_INTERVAL;
        // Recorded even for blocked taps, so steady rapid tapping on one view keeps being blocked.
        lastClickTime = now;
        lastViewId = id;
        return normal;
    }
}
