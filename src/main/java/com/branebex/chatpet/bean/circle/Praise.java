/*
 * Records one like of a post, the like's own id plus the liking user and nickname; Serializable so
 * a post's likes can travel with it in an Intent.
 */
package com.branebex.chatpet.bean.circle;

import java.io.Serializable;

/**
 * One like of a post.
 */
public class Praise implements Serializable {
    /**
     * praiseId names the like itself, separate from userId, which names who gave it.
     */
    private String praiseId;
    private String userId;
    private String nickName;

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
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
}
