/*
 * Keeps at most one progress dialog in a static field. Showing a new one always dismisses the
 * previous one first, and dismissProgressDialog is harmless when nothing is showing. Both must run
 * on the main thread, as dialogs require.
 */
package com.branebex.chatpet.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared "加载中..." progress dialog.
 */
public class DialogHelper {
    private static ProgressDialog sProgressDialog;

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        showDefaulteMessageProgressDialog((Context) activity);
    }

    public static void showDefaulteMessageProgressDialog(Context context) {
        // Runs first so that a second show never leaves an older dialog on screen with no
        // reference to it.
        dismissProgressDialog();
        // A finishing activity can no longer host a window, so nothing is shown for it.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            // The back key cancels the dialog but a touch outside does not. A cancelled dialog
            // stays in sProgressDialog until the next dismiss, which then finds isShowing false.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            sProgressDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        ProgressDialog dialog = sProgressDialog;
        // Cleared before dismiss so that a failing dismiss still leaves no stale reference.
        sProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
