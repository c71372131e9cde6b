/*
 * Profile screen for one user id. onCreate reads the userId and fromAddType extras, wires the two
 * buttons and calls loadUser; its response fills the texts, then updateButtons decides which
 * button shows. Tapping add runs doAddAttention, which sends the add request and, on success,
 * writes the new-friend record, friend row, last message and content locally, notifies listeners
 * and broadcasts a UI refresh before calling updateButtons again. Tapping send looks up the local
 * Friend and opens ChatActivity with it. Both requests show a progress dialog that every callback
 * path dismisses.
 */
package com.branebex.chatpet.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.AddAttentionResult;
import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.User;
import com.branebex.chatpet.bean.message.ChatMessage;
import com.branebex.chatpet.bean.message.NewFriendMessage;
import com.branebex.chatpet.broadcast.CardcastUiUpdateUtil;
import com.branebex.chatpet.db.InternationalizationHelper;
import com.branebex.chatpet.db.dao.FriendDao;
import com.branebex.chatpet.db.dao.NewFriendDao;
import com.branebex.chatpet.helper.DialogHelper;
import com.branebex.chatpet.helper.FriendHelper;
import com.branebex.chatpet.ui.base.BaseActivity;
import com.branebex.chatpet.ui.message.ChatActivity;
import com.branebex.chatpet.util.TimeUtils;
import com.branebex.chatpet.util.ToastUtil;
import com.branebex.chatpet.xmpp.ListenerManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * A user's profile (nickname, id, area code) with 加好友 for someone who is not yet a local friend
 * and 发消息 for a friend.
 */
public class BasicInfoActivity extends BaseActivity {
    /**
     * Target user from the userId extra; every request and every local lookup on this screen uses
     * it.
     */
    private String userId;
    /**
     * How the user was reached, sent with the add request as text; 0 when the extra is missing.
     */
    private int fromAddType;
    /**
     * Null until loadUser succeeds; doAddAttention passes it to the new-friend message, so an add
     * before the profile loads passes null there.
     */
    private User mUser;
    private TextView tvNickName;
    private TextView tvUserId;
    private TextView tvArea;
    private Button btnAdd;
    private Button btnSend;

    /**
     * Entry point that packs exactly the two extras onCreate reads back.
     */
    public static void start(Context ctx, String userId, int fromAddType) {
        Intent intent = new Intent(ctx, BasicInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("fromAddType", fromAddType);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing after super.onCreate, the view setup and the
        // profile request are skipped.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.basic_info_activity);
        setTitle("详细资料");
        userId = getIntent().getStringExtra("userId");
        fromAddType = getIntent().getIntExtra("fromAddType", 0);
        tvNickName = (TextView) findViewById(R.id.basic_info_nick_name);
        tvUserId = (TextView) findViewById(R.id.basic_info_user_id);
        tvArea = (TextView) findViewById(R.id.basic_info_area);
        btnAdd = (Button) findViewById(R.id.basic_info_add);
        btnSend = (Button) findViewById(R.id.basic_info_send);
        // Listeners are wired before the profile loads; only updateButtons ever sets the buttons'
        // visibility.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddAttention();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend is read at tap time rather than cached, so one added on this screen
                // is found; with no row the extra is null and ChatActivity keeps its default
                // title.
                Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), userId);
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("friend", friend);
                startActivity(intent);
            }
        });
        // The id is known from the extra, so it shows before the request returns.
        tvUserId.setText("ID：" + userId);
        loadUser();
    }

    private void loadUser() {
        Map<String, String> params = new HashMap<>();
        // The token is read from the current session status on each request.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userId);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        DialogHelper.dismissProgressDialog();
                        // A failed check or null data leaves the texts blank and does not run
                        // updateButtons.
                        if (Result.checkSuccess(mContext, result) && result.getData() != null) {
                            mUser = result.getData();
                            tvNickName.setText(mUser.getNickName());
                            // Example: an area code of 86 shows as 区号：+86.
                            tvArea.setText("区号：+" + mUser.getAreaCode());
                            updateButtons();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    private void updateButtons() {
        String selfId = coreManager.getSelf().getUserId();
        // Calling equals on selfId means a null target id gives false instead of throwing.
        boolean isSelf = selfId.equals(userId);
        boolean isFriend = FriendDao.getInstance().getFriend(selfId, userId) != null;
        // For another user exactly one button shows, add when not a friend and send when a friend;
        // on one's own profile neither shows.
        btnAdd.setVisibility(!isSelf && !isFriend ? View.VISIBLE : View.GONE);
        btnSend.setVisibility(!isSelf && isFriend ? View.VISIBLE : View.GONE);
    }

    /** Adds the user as friend on the server, then stores the friend locally. */
    private void doAddAttention() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", userId);
        // Sent as a decimal string, so a missing extra goes out as 0.
        params.put("fromAddType", String.valueOf(fromAddType));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        // On a failed result nothing local is written, so the local database only
                        // changes after the server accepts the add.
                        if (!Result.checkSuccess(mContext, result)) {
                            return;
                        }
                        String selfId = coreManager.getSelf().getUserId();
                        // Built from the current user and mUser, the profile loaded earlier.
                        NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 508, null, mUser);
                        // The same message object is first stored, then sent to the target through
                        // coreManager, then has its state raised below.
                        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                        coreManager.sendNewFriendMessage(userId, message);
                        // state 2: agreed, which also stores the Friend row
                        NewFriendDao.getInstance().ascensionNewFriend(message, 2);
                        FriendHelper.addFriendExtraOperation(selfId, userId);

                        ChatMessage chatMessage = new ChatMessage();
                        // A chat message naming the added id is stored as the last message of the
                        // conversation with the fixed id 10001.
                        chatMessage.setContent(InternationalizationHelper.getString("JXNearVC_AddFriends") + ":" + userId);
                        chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
                        FriendDao.getInstance().updateLastChatMessage(selfId, "10001", chatMessage);
                        NewFriendDao.getInstance().changeNewFriendState(userId, 22);
                        // Sets the new friend's conversation text with the current time in whole
                        // seconds.
                        FriendDao.getInstance().updateFriendContent(selfId, userId,
                                InternationalizationHelper.getString("JXMessageObject_BeFriendAndChat"), 1, TimeUtils.sk_time_current_time());
                        // Listeners and the broadcast run only after all local writes, so screens
                        // that refresh already find the new friend row.
                        ListenerManager.getInstance().notifyNewFriend(selfId, message, true);
                        CardcastUiUpdateUtil.broadcastUpdateUi(mContext);

                        ToastUtil.showToast(mContext, "已添加好友");
                        // The friend row now exists, so the add button hides and the send button
                        // shows.
                        updateButtons();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // Uses showErrorNet, whose text differs from the showNetError that
                        // loadUser uses.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
