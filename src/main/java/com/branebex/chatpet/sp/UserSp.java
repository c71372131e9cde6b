/*
 * Wraps one SharedPreferences file that holds the user as JSON, the access token and the real-name
 * flag. Each getInstance call builds a new wrapper over the same file, using the application
 * context so no activity is held.
 */
package com.branebex.chatpet.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.branebex.chatpet.bean.User;

/**
 * Keeps the logged-in user, the token and the real-name state across starts.
 */
public class UserSp {
    private final SharedPreferences sp;

    private UserSp(Context context) {
        sp = context.getSharedPreferences("user_sp", Context.MODE_PRIVATE);
    }

    public static UserSp getInstance(Context context) {
        return new UserSp(context.getApplicationContext());
    }

    public User getUser() {
        String json = sp.getString("user", null);
        // A new User is parsed on every call, and the result is null when nothing was saved.
        return json == null ? null : JSON.parseObject(json, User.class);
    }

    public String getAccessToken() {
        return sp.getString("access_token", null);
    }

    public void saveLogin(User user, String accessToken) {
        // A null user stores null, which removes the key, so getUser then returns null. apply
        // writes in the background.
        sp.edit().putString("user", user == null ? null : JSON.toJSONString(user))
                .putString("access_token", accessToken).apply();
    }

    public void setSHIMING(String idCardisAuth) {
        sp.edit().putString("shiming", idCardisAuth).apply();
    }

    public String getSHIMING() {
        return sp.getString("shiming", null);
    }
}
