/*
 * Describes one entry of a user's friend list: ownerUserId is the list's owner and userId the
 * other person, with nickname, remark name and an int status. Implementing Serializable lets the
 * whole object travel in an Intent extra, so every field added to it must be serializable as well.
 */
package com.branebex.chatpet.bean;

import java.io.Serializable;

/**
 * A friend of ownerUserId, kept locally by FriendDao; passed to ChatActivity as the "friend" extra.
 */
public class Friend implements Serializable {
    private String ownerUserId;
    private String userId;
    private String nickName;
    private String remarkName;
    private int status;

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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
