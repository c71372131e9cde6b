/*
 * show() builds the dialog and checks the trimmed text on send; only then does it close the dialog
 * and call send(). send() posts the comment with the session token and, for a reply, the target
 * user's id and nickname. When the server reports success, a Comment is built locally from the
 * returned data as its id, the current user, the typed body and the send time, and is passed to
 * the listener. Failures produce only toasts, so the listener is never called for them.
 */
package com.branebex.chatpet.ui.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.branebex.chatpet.bean.User;
import com.branebex.chatpet.bean.circle.Comment;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The comment entry shared by the goods details and the circle page: a dialog with one text box;
 * 发送 posts the comment (a reply when toUserId is set) and hands the new Comment to the listener.
 */
public class CommentEntryHelper {

    public interface OnCommentSentListener {
        void onCommentSent(Comment comment);
    }

    /**
     * @param toUserId   null for a comment on the post, else the user replied to
     * @param toShowName the replied user's name as shown, used in the hint
     */
    public static void show(final Context ctx, final String messageId, final String toUserId, final String toNickname,
                            String toShowName, final OnCommentSentListener listener) {
        final EditText editText = new EditText(ctx);
        // An empty toUserId means a comment on the post; otherwise the hint names the user being
        // replied to.
        editText.setHint(TextUtils.isEmpty(toUserId) ? "评论" : "回复" + toShowName);
        final AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", null)
                .create();
        dialog.show();
        // Set after show() so that an empty text keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The text is trimmed, so input of only spaces counts as empty, and a non-empty body
            // is sent without its outer spaces.
            String body = editText.getText().toString().trim();
            if (TextUtils.isEmpty(body)) {
                ToastUtil.showToast(ctx, "请输入内容");
                return;
            }
            // The dialog closes before the request starts, so the typed text is gone if the send
            // fails.
            dialog.dismiss();
            send(ctx, messageId, toUserId, toNickname, body, listener);
        });
    }

    private static void send(final Context ctx, String messageId, final String toUserId, final String toNickname,
                             final String body, final OnCommentSentListener listener) {
        Map<String, String> params = new HashMap<>();
        // The token is read when sending, from the shared session, not when the dialog opened.
        params.put("access_token", CoreManager.requireSelfStatus(ctx).accessToken);
        params.put("messageId", messageId);
        params.put("body", body);
        // Reply fields are added only when toUserId is set, the same test that chose the hint in
        // show().
        if (!TextUtils.isEmpty(toUserId)) {
            params.put("toUserId", toUserId);
            params.put("toNickname", toNickname);
        }
        HttpUtils.get().url(CoreManager.requireConfig(ctx).MSG_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        if (Result.checkSuccess(ctx, result)) {
                            User self = CoreManager.requireSelf(ctx);
                            Comment comment = new Comment();
                            // The response data string becomes the new comment's id.
                            comment.setCommentId(result.getData());
                            comment.setUserId(self.getUserId());
                            comment.setNickName(self.getNickName());
                            comment.setToUserId(toUserId);
                            comment.setToNickname(toNickname);
                            comment.setBody(body);
                            // Stored in seconds: for example, 1234567 ms becomes 1234.
                            comment.setTime(System.currentTimeMillis() / 1000);
                            // The listener is called without a null check, so callers must pass
                            // one.
                            listener.onCommentSent(comment);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(ctx);
                    }
                });
    }
}
