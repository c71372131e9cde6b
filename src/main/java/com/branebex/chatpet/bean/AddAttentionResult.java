/*
 * Carries the single type value the server returns after a follow request; the value is not
 * interpreted here.
 */
package com.branebex.chatpet.bean;

/**
 * Answer of friends/attention/add; type tells how the friendship was made.
 */
public class AddAttentionResult {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
