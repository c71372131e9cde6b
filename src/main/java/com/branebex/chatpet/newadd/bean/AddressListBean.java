/*
 * Carries one address record as six mutable properties, each read and written only through its
 * getter and setter pair, with no checks or conversion. Unset fields keep Java defaults: null for
 * the strings and 0 for userId.
 */
package com.branebex.chatpet.newadd.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization; every field is a
 * String or an int, so the whole record serializes without extra handling.
 */
public class AddressListBean implements Serializable {
    private String addressAddress;
    private String addressNickName;
    private String addressPhone;
    private String addressStatus;
    private String userAddressId;
    private int userId;

    public String getAddressAddress() {
        return addressAddress;
    }

    public void setAddressAddress(String addressAddress) {
        this.addressAddress = addressAddress;
    }

    public String getAddressNickName() {
        return addressNickName;
    }

    public void setAddressNickName(String addressNickName) {
        this.addressNickName = addressNickName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public String getAddressStatus() {
        return addressStatus;
    }

    public void setAddressStatus(String addressStatus) {
        this.addressStatus = addressStatus;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
