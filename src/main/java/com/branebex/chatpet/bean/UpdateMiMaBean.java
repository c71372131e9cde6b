package com.branebex.chatpet.bean;

/**
 * Answer type of user/update/payPassword; the app reads no field of it.
 */
public class UpdateMiMaBean {
}
