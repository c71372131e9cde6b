/*
 * Reads and writes the friend table through one shared instance that fetches the database from
 * SQLiteHelper.getDb on every call. Reads map only five columns (ids, names, status) into Friend
 * via read. The last-message columns content, type and timeSend are written by
 * updateLastChatMessage and updateFriendContent but never read back here. createOrUpdateFriend is
 * the only method that can add a row; the other update methods change nothing for a pair that has
 * no row.
 */
package com.branebex.chatpet.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branebex.chatpet.bean.Friend;
import com.branebex.chatpet.bean.message.ChatMessage;
import com.branebex.chatpet.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local friends of a user (table friend, one row per ownerUserId + userId).
 */
public class FriendDao {
    private static final FriendDao INSTANCE = new FriendDao();
    /**
     * read takes these columns by position 0 to 4, so the order here must match it.
     */
    private static final String[] COLUMNS = {"ownerUserId", "userId", "nickName", "remarkName", "status"};

    public static FriendDao getInstance() {
        return INSTANCE;
    }

    private FriendDao() {
    }

    /** The friend record, or null when userId is no local friend of ownerId. */
    public Friend getFriend(String ownerId, String userId) {
        Cursor c = SQLiteHelper.getDb().query("friend", COLUMNS, "ownerUserId=? AND userId=?",
                new String[]{ownerId, userId}, null, null, null);
        try {
            // The filter is the full primary key, so there is at most one row; moveToFirst returns
            // false when there is none.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public List<Friend> getAllFriends(String ownerId) {
        List<Friend> list = new ArrayList<>();
        Cursor c = SQLiteHelper.getDb().query("friend", COLUMNS, "ownerUserId=?",
                new String[]{ownerId}, null, null, "nickName");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Updates the row of friend.getOwnerUserId() + friend.getUserId(), or inserts it. */
    public void createOrUpdateFriend(Friend friend) {
        ContentValues v = new ContentValues();
        v.put("nickName", friend.getNickName());
        v.put("remarkName", friend.getRemarkName());
        v.put("status", friend.getStatus());
        SQLiteDatabase db = SQLiteHelper.getDb();
        String[] args = {friend.getOwnerUserId(), friend.getUserId()};
        // update returns the number of changed rows. 0 means no row exists for this pair, so the
        // key columns are added to the same values and a row is inserted. An existing row keeps
        // its last-message columns, because v never touches them.
        if (db.update("friend", v, "ownerUserId=? AND userId=?", args) == 0) {
            v.put("ownerUserId", friend.getOwnerUserId());
            v.put("userId", friend.getUserId());
            db.insert("friend", null, v);
        }
    }

    public void updateFriendStatus(String ownerId, String friendId, int status) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        SQLiteHelper.getDb().update("friend", v, "ownerUserId=? AND userId=?", new String[]{ownerId, friendId});
    }

    /** Keeps the message as the friend's last one; a friendId with no row changes nothing. */
    public void updateLastChatMessage(String ownerId, String friendId, ChatMessage message) {
        ContentValues v = new ContentValues();
        v.put("content", message.getContent());
        v.put("type", message.getType());
        // Stored as a double in the REAL timeSend column.
        v.put("timeSend", message.getDoubleTimeSend());
        SQLiteHelper.getDb().update("friend", v, "ownerUserId=? AND userId=?", new String[]{ownerId, friendId});
    }

    public void updateFriendContent(String ownerId, String friendId, String content, int type, long time) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        v.put("type", type);
        // Writes the same columns as updateLastChatMessage, but the time is a long stored in
        // whatever unit the caller passes.
        v.put("timeSend", time);
        SQLiteHelper.getDb().update("friend", v, "ownerUserId=? AND userId=?", new String[]{ownerId, friendId});
    }

    private static Friend read(Cursor c) {
        Friend f = new Friend();
        f.setOwnerUserId(c.getString(0));
        f.setUserId(c.getString(1));
        f.setNickName(c.getString(2));
        f.setRemarkName(c.getString(3));
        f.setStatus(c.getInt(4));
        return f;
    }
}
