/*
 * Decides whether a session is usable by walking from the application to the core manager, the
 * self user and its status, and returns false at the first missing link instead of throwing. Only
 * the token's presence is checked, not its content.
 */
package com.branebex.chatpet.helper;

import android.text.TextUtils;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.ui.base.CoreManager;

public class LoginHelper {

    /**
     * True when a user is logged in with a non-empty access token.
     */
    public static boolean isTokenValidation() {
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            return false;
        }
        CoreManager coreManager = app.getCoreManager();
        return coreManager != null
                && coreManager.getSelf() != null
                && coreManager.getSelfStatus() != null
                && !TextUtils.isEmpty(coreManager.getSelfStatus().accessToken);
    }
}
