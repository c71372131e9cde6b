/*
 * Toast helpers that fall back to the application context and skip empty text. The resource
 * overload resolves the string and then hands it to the text overload.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.branebex.chatpet.MyApplication;

/**
 * Short toasts; a null context falls back to the application.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        if (context == null) {
            context = MyApplication.getContext();
        }
        // Null or empty text shows nothing rather than a blank toast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            context = MyApplication.getContext();
        }
        if (context == null) {
            return;
        }
        // getString throws for an unknown resource id.
        showToast(context, context.getString(resId));
    }

    /**
     * A request failed (network or server unreachable).
     */
    public static void showErrorNet(Context context) {
        // showErrorNet and showNetError show different fixed texts.
        showToast(context, "网络异常，请检查网络后重试");
    }

    public static void showNetError(Context context) {
        showToast(context, "网络连接失败，请稍后重试");
    }
}
