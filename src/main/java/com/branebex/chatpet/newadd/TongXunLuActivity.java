/*
 * Shows the activity_tongxunlu screen without an action bar, giving the video player first claim
 * on the back key.
 */
package com.branebex.chatpet.newadd;

import android.os.Bundle;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JVCideoPlayerStandardSecond;

public class TongXunLuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongxunlu);
        getSupportActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, its media player is recovered and the activity
        // stays open; otherwise Back behaves normally.
        if (JVCideoPlayerStandardSecond.backPress()) {
            JCMediaManager.instance().recoverMediaPlayer();
            return;
        }
        super.onBackPressed();
    }
}
