/*
 * Holds one row of the new_friend table as a plain bean. createWillSendMessage fills it for an
 * outgoing request, and NewFriendDao writes it under the owner+user key and changes its state
 * through ascensionNewFriend. state starts at 0 and is set only by callers; timeSend is whole
 * seconds, matching the INTEGER column it is stored in.
 */
package com.branebex.chatpet.bean.message;

import com.branebex.chatpet.bean.User;

/**
 * A friend request/answer between ownerUserId (self) and userId (the other user), kept by NewFriendDao.
 */
public class NewFriendMessage {
    private String ownerUserId;
    private String userId;
    private String nickName;
    private int type;
    private String content;
    private int state;
    /**
     * Seconds since the epoch, not milliseconds; NewFriendDao stores it unchanged in
     * new_friend.timeSend.
     */
    private long timeSend;

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    /**
     * A message from self to other of the given type; timeSend is now in seconds.
     */
    public static NewFriendMessage createWillSendMessage(User self, int type, String content, User other) {
        // The other user's id and nickname go into userId and nickName, so the row describes the
        // counterpart, not self; state is left at its default 0.
        NewFriendMessage m = new NewFriendMessage();
        m.setOwnerUserId(self.getUserId());
        m.setUserId(other.getUserId());
        m.setNickName(other.getNickName());
        m.setType(type);
        m.setContent(content);
        // Integer division drops the milliseconds, e.g. 12345 ms becomes 12.
        m.setTimeSend(System.currentTimeMillis() / 1000);
        return m;
    }
}
