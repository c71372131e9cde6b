/*
 * Gives every subclass the shared CoreManager and a context in onCreate. By default, a logged-out
 * user is sent to LoginActivity and this screen finishes itself.
 */
package com.branebex.chatpet.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.branebex.chatpet.MyApplication;
import com.branebex.chatpet.ui.account.LoginActivity;

/**
 * Base of the app's screens: a screen that needs login sends the user to the login screen.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected CoreManager coreManager;
    /**
     * Defaults to true; only noLoginRequired(), called from a subclass constructor, can clear it
     * before onCreate reads it.
     */
    private boolean loginRequired = true;

    protected void noLoginRequired() {
        loginRequired = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        coreManager = MyApplication.getInstance().getCoreManager();
        if (loginRequired && !coreManager.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish() does not stop the subclass's onCreate from continuing after super returns,
            // so subclasses check isFinishing() before building their views.
            finish();
        }
    }
}
