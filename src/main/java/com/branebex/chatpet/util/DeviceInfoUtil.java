/*
 * Reads the device model, the Android release name and ANDROID_ID from the system.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfoUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's ANDROID_ID, or null when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
