/*
 * Holds no data: both the class and its nested type are empty.
 */
package com.branebex.chatpet.bean;

/**
 * Only its inner type is named by the pay password screen.
 */
public class UserCardBean {

    public static class UserbankBean {
    }
}
