/*
 * Keeps the single Application instance in a static field and creates the app-wide CoreManager and
 * BdLocationHelper when the process starts. The static accessors return that instance, so they
 * return null if called before onCreate has run.
 */
package com.branebex.chatpet;

import android.app.Application;
import android.content.Context;

import com.branebex.chatpet.helper.BdLocationHelper;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.util.PreferenceUtils;

public class MyApplication extends Application {
    private static MyApplication sInstance;
    private CoreManager coreManager;
    private BdLocationHelper bdLocationHelper;

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers are built, so any helper constructor that reaches for getInstance
        // or getContext sees this instance, not null.
        sInstance = this;
        coreManager = new CoreManager(this);
        bdLocationHelper = new BdLocationHelper(this);
    }

    public CoreManager getCoreManager() {
        return coreManager;
    }

    public BdLocationHelper getBdLocationHelper() {
        return bdLocationHelper;
    }

    /** Remembers whether the user has a pay password; order payment reads it. */
    public void initPayPassword(String userId, int payPassword) {
        // The key is per user, with the id appended; only 1 stores true, so 0 or 2 both store
        // false.
        PreferenceUtils.putBoolean(this, "isPayPasswordSet" + userId, payPassword == 1);
    }
}
