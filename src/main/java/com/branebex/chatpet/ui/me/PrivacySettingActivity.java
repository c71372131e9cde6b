/*
 * Sets the privacy settings layout and title; as a BaseActivity with the default login
 * requirement, it sends a logged-out user to LoginActivity first.
 */
package com.branebex.chatpet.ui.me;

import android.os.Bundle;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;

/**
 * Stand-in for the privacy settings screen: a title and one line of text.
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        setTitle(R.string.privacy_setting_title);
    }
}
