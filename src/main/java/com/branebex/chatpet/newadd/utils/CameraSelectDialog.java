/*
 * Shows four options at the bottom of the screen and reports the tapped one through
 * OnNearSeachDialogClickListener. The dialog dismisses itself before calling the listener, so the
 * listener always runs with the dialog already closed.
 */
package com.branebex.chatpet.newadd.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branebex.chatpet.R;

/**
 * Bottom chooser: 拍照 (tv1), 相册 (tv2), 视频 (tv3), 取消 (tv4). A tap closes the dialog and calls
 * the matching listener method.
 */
public class CameraSelectDialog extends Dialog implements View.OnClickListener {
    private final OnNearSeachDialogClickListener mListener;

    public CameraSelectDialog(Context context, OnNearSeachDialogClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, and that is the order used
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_select_dialog);
        findViewById(R.id.camera_select_tv1).setOnClickListener(this);
        findViewById(R.id.camera_select_tv2).setOnClickListener(this);
        findViewById(R.id.camera_select_tv3).setOnClickListener(this);
        findViewById(R.id.camera_select_tv4).setOnClickListener(this);
        // Bottom gravity plus full width places the window as a strip across the bottom of the
        // screen. When there is no window, the default placement stays.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // With no listener, a tap only closes the dialog.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.camera_select_tv1) {
            mListener.tv1Click();
        } else if (id == R.id.camera_select_tv2) {
            mListener.tv2Click();
        } else if (id == R.id.camera_select_tv3) {
            mListener.tv3Click();
        } else {
            mListener.tv4Click();
        }
    }

    public interface OnNearSeachDialogClickListener {
        void tv1Click();

        void tv2Click();

        void tv3Click();

        void tv4Click();
    }
}
