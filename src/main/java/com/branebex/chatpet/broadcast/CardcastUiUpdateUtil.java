/*
 * Sends an in-process broadcast with a fixed action, so that receivers registered for
 * ACTION_UPDATE_UI refresh; LocalBroadcastManager keeps the intent inside the app.
 */
package com.branebex.chatpet.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class CardcastUiUpdateUtil {
    /** Local broadcast telling screens that show friends to refresh. */
    public static final String ACTION_UPDATE_UI = "com.branebex.chatpet.action.CARDCAST_UPDATE_UI";

    public static void broadcastUpdateUi(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }
}
