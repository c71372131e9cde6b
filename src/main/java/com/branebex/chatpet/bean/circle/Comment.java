/*
 * Holds one comment on a post: its id, the author, the body and, for a reply, the user being
 * answered. Implementing Serializable lets a comment travel inside an Intent or Bundle.
 */
package com.branebex.chatpet.bean.circle;

import java.io.Serializable;

/**
 * A comment on a post; toUserId/toNickname are set for a reply. time in seconds.
 */
public class Comment implements Serializable {
    private String commentId;
    private String userId;
    private String nickName;
    /**
     * Null for a top-level comment, since nothing here fills it unless the JSON carries the key.
     */
    private String toUserId;
    private String toNickname;
    private String body;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a Date or comparing with
     * System.currentTimeMillis, e.g. 1500000000 becomes 1500000000000.
     */
    private long time;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
