/*
 * Keeps the session in memory, seeded at construction from the user and token that UserSp has
 * saved. Every login or logout is written back to UserSp, so memory and storage change together.
 * The AppConfig is built once from the server_url string resource. The static require* helpers
 * reach the single instance that MyApplication holds.
 */
package com.branebex.chatpet.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.branebex.chatpet.AppConfig;
import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.User;
import com.branebex.chatpet.bean.UserStatus;
import com.branebex.chatpet.bean.message.NewFriendMessage;
import com.branebex.chatpet.sp.UserSp;

/**
 * The logged-in user, the session token and the server's URLs.
 */
public class CoreManager {
    private final Context context;
    private final AppConfig config;
    private User self;
    private UserStatus selfStatus;

    public CoreManager(Context context) {
        // The application context is kept so this long-lived object does not hold on to whichever
        // activity created it.
        this.context = context.getApplicationContext();
        config = new AppConfig(context.getString(R.string.server_url));
        UserSp sp = UserSp.getInstance(context);
        self = sp.getUser();
        selfStatus = new UserStatus();
        selfStatus.accessToken = sp.getAccessToken();
    }

    public static User requireSelf(Context ctx) {
        return MyApplication.getInstance().getCoreManager().getSelf();
    }

    public static UserStatus requireSelfStatus(Context ctx) {
        return MyApplication.getInstance().getCoreManager().getSelfStatus();
    }

    public static AppConfig requireConfig(Context ctx) {
        return MyApplication.getInstance().getCoreManager().getConfig();
    }

    public User getSelf() {
        return self;
    }

    public UserStatus getSelfStatus() {
        return selfStatus;
    }

    public AppConfig getConfig() {
        return config;
    }

    /**
     * Both parts are needed: a saved user whose token is null or empty counts as logged out.
     */
    public boolean isLogin() {
        return self != null && !TextUtils.isEmpty(selfStatus.accessToken);
    }

    public void setLogin(User user, String accessToken) {
        self = user;
        selfStatus.accessToken = accessToken;
        // Saving the pair lets a CoreManager built after a restart read the same session in its
        // constructor.
        UserSp.getInstance(context).saveLogin(user, accessToken);
    }

    public void logout() {
        self = null;
        selfStatus.accessToken = null;
        // Both fields are cleared, so isLogin() turns false at once, and the same nulls are handed
        // to UserSp.
        UserSp.getInstance(context).saveLogin(null, null);
    }

    /** There is no chat transport here: the friend request is only logged. */
    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        Log.i("CoreManager", "no chat transport; new-friend message to " + toUserId + " not sent");
    }
}
