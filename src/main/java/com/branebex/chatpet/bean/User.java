/*
 * Maps a user record from the server: phone, area code, balance and the real-name fields, filled
 * by the JSON mapper through the setters. getPhone is a second name for the telephone number and
 * is left out of JSON output.
 */
package com.branebex.chatpet.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the server sends it (login, user/get). idCardisAuth: real-name state as the server stores it.
 */
public class User {
    private String userId;
    private String nickName;
    private String telephone;
    private String areaCode;
    private double balance;
    private String idCardisAuth;
    private String name;
    private String idcard;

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getIdCardisAuth() {
        return idCardisAuth;
    }

    public void setIdCardisAuth(String idCardisAuth) {
        this.idCardisAuth = idCardisAuth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * The telephone number.
     */
    @JSONField(serialize = false)
    public String getPhone() {
        // Reads the same field as getTelephone, so both always agree; the annotation keeps phone
        // from becoming a second JSON key with the same number.
        return telephone;
    }
}
