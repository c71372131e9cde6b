/*
 * Checks a parsed answer against the shared success code and, on failure, can show the server's
 * message.
 */
package com.branebex.chatpet.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branebex.chatpet.util.ToastUtil;

/** The resultCode/resultMsg envelope of answers parsed by hand (the upload answer). */
public class Result extends com.xuan.xuanhttplibrary.okhttp.result.Result {

    /** True for code 1; otherwise shows the server's message when asked to. */
    public static boolean defaultParser(Context ctx, Result result, boolean showToast) {
        if (result != null && result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        // A null result, or a null message, shows nothing; the message is copied into a final
        // local for the posted lambda.
        if (showToast && result != null && result.getResultMsg() != null) {
            // upload tasks parse off the main thread
            final String msg = result.getResultMsg();
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast(ctx, msg));
        }
        return false;
    }
}
