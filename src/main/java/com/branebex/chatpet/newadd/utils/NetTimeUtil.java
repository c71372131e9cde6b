/*
 * Returns epoch milliseconds, so countdowns compare against millisecond times.
 */
package com.branebex.chatpet.newadd.utils;

/**
 * The current time for countdowns. There is no time server here, so it is the device clock.
 */
public class NetTimeUtil {
    public static long getNetTimeMillis() {
        return System.currentTimeMillis();
    }
}
