/*
 * Keeps friend requests in new_friend and, once a request is agreed, turns it into a friend row
 * through FriendDao. ascensionNewFriend ties the two tables together: it sets the message's state,
 * upserts the request, then upserts the friend with FriendHelper.STATUS_FRIEND.
 * changeNewFriendState filters on userId alone.
 */
package com.branebex.chatpet.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.message.NewFriendMessage;
import com.branebex.chatpet.db.SQLiteHelper;
import com.branebex.chatpet.helper.FriendHelper;

/**
 * Friend requests (table new_friend, one row per ownerUserId + userId).
 */
public class NewFriendDao {
    /** State of a request both sides agreed to: the other user is then a local friend. */
    public static final int STATE_AGREED = 2;

    private static final NewFriendDao INSTANCE = new NewFriendDao();

    public static NewFriendDao getInstance() {
        return INSTANCE;
    }

    private NewFriendDao() {
    }

    public void createOrUpdateNewFriend(NewFriendMessage message) {
        ContentValues v = new ContentValues();
        v.put("nickName", message.getNickName());
        v.put("type", message.getType());
        v.put("content", message.getContent());
        v.put("state", message.getState());
        v.put("timeSend", message.getTimeSend());
        SQLiteDatabase db = SQLiteHelper.getDb();
        String[] args = {message.getOwnerUserId(), message.getUserId()};
        // Same update-then-insert as FriendDao. 0 updated rows means a first request for this
        // pair, so the keys are added and a row is inserted; a repeat request overwrites nickname,
        // type, content, state and time.
        if (db.update("new_friend", v, "ownerUserId=? AND userId=?", args) == 0) {
            v.put("ownerUserId", message.getOwnerUserId());
            v.put("userId", message.getUserId());
            db.insert("new_friend", null, v);
        }
    }

    /**
     * Moves the request to state; state 2 (agreed) also stores the other user as a local friend of
     * the message's owner.
     */
    public void ascensionNewFriend(NewFriendMessage message, int state) {
        // The caller's own message object is changed as well, so it carries the new state after
        // the call.
        message.setState(state);
        createOrUpdateNewFriend(message);
        if (state == STATE_AGREED) {
            Friend friend = FriendDao.getInstance().getFriend(message.getOwnerUserId(), message.getUserId());
            // With no friend row yet, a new Friend is built with only the keys and no remarkName.
            // An existing row keeps its remarkName, because only nickname and status are set
            // below.
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerUserId(message.getOwnerUserId());
                friend.setUserId(message.getUserId());
            }
            friend.setNickName(message.getNickName());
            friend.setStatus(FriendHelper.STATUS_FRIEND);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
    }

    /** Sets the state of the requests with userId. */
    public void changeNewFriendState(String userId, int state) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        // The filter has no ownerUserId, so every owner's request with this userId gets the new
        // state.
        SQLiteHelper.getDb().update("new_friend", v, "userId=?", new String[]{userId});
    }
}
