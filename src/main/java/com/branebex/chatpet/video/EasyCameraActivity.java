/*
 * Runs one photo capture. onCreate reserves an output file path and hands a FileProvider Uri for
 * it to whichever app answers ACTION_IMAGE_CAPTURE. onActivityResult then posts that path on the
 * default EventBus and finishes. mPath is the only state the two callbacks share, and
 * onSaveInstanceState carries it, because the activity may be recreated while the camera app is in
 * front.
 */
package com.branebex.chatpet.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.CameraUtil;
import com.branebex.chatpet.util.ToastUtil;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the camera module: asks the system camera app for a photo (written through the
 * app's FileProvider), then posts its path as a MessageEventGpu and finishes.
 */
public class EasyCameraActivity extends BaseActivity {
    private static final int REQUEST_CODE_CAPTURE = 1;
    private static final String KEY_PATH = "path";
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // After recreation the capture is already under way, so only the path is restored and no
        // second camera intent is launched.
        if (savedInstanceState != null) {
            mPath = savedInstanceState.getString(KEY_PATH);
            return;
        }
        mPath = CameraUtil.getOutputMediaFileUri(this, 1).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // a content Uri of the manifest's FileProvider: the camera app may write it, a file:// Uri it may not
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Without these grants, the app receiving the intent could not open the content Uri to
        // write the picture.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast(this, R.string.easy_camera_no_camera);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or any other request code, finishes without posting an event.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new MessageEventGpu(mPath));
        }
        finish();
    }
}
