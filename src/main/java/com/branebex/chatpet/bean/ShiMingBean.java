/*
 * Carries the real-name state string the server returns after a submit, in the same form as
 * User.idCardisAuth.
 */
package com.branebex.chatpet.bean;

/**
 * Answer of the real-name submit (user/update).
 */
public class ShiMingBean {
    private String idCardisAuth;

    public String getIdCardisAuth() {
        return idCardisAuth;
    }

    public void setIdCardisAuth(String idCardisAuth) {
        this.idCardisAuth = idCardisAuth;
    }
}
