/*
 * Shows the intent's nickName, userId and messageid extras as labelled text, and lets the user
 * comment on that message id through CommentEntryHelper, with a toast on success.
 */
package com.branebex.chatpet.ui.circle;

import android.os.Bundle;
import android.widget.TextView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.Comment;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.util.ToastUtil;

/**
 * Stand-in for the circle page of a user: shows the extras userId, nickName and messageid, and
 * takes comments on that post.
 */
public class BusinessCircleActivity extends BaseActivity {
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity may already have redirected to login and finished, so stop before touching
        // the layout.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.business_circle_activity);
        setTitle("动态");
        // Kept in a field because every comment entry opened from this screen posts to this id; it
        // is null when the extra is absent.
        messageId = getIntent().getStringExtra("messageid");
        ((TextView) findViewById(R.id.business_circle_nick_name)).setText("昵称：" + getIntent().getStringExtra("nickName"));
        ((TextView) findViewById(R.id.business_circle_user_id)).setText("用户ID：" + getIntent().getStringExtra("userId"));
        ((TextView) findViewById(R.id.business_circle_message_id)).setText("动态ID：" + messageId);
        // With no target user, CommentEntryHelper shows the plain comment hint and sends no reply
        // fields.
        findViewById(R.id.business_circle_comment).setOnClickListener(v -> showCommentEnterView(0, null, null, null));
    }

    /** Opens the comment entry for this page's post; toUserId set makes it a reply. */
    public void showCommentEnterView(int messagePosition, String toUserId, String toNickname, String toShowName) {
        CommentEntryHelper.show(this, messageId, toUserId, toNickname, toShowName, new CommentEntryHelper.OnCommentSentListener() {
            @Override
            public void onCommentSent(Comment comment) {
                ToastUtil.showToast(mContext, "评论成功");
            }
        });
    }
}
