/*
 * Holds the session's access token in a public mutable field with no accessor.
 */
package com.branebex.chatpet.bean;

/** The logged-in session. */
public class UserStatus {
    public String accessToken;
}
