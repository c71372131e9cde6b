/*
 * Holds one order record with fewer fields than FaHuoBean and ShouHuoBean: it has createDate but
 * none of their express, freight, outDate, payDate or success fields. Each property is a private
 * field read and written only through its getter and setter, which neither validate nor copy their
 * values.
 */
package com.branebex.chatpet.newadd.bean;

public class SubOrderBean {

    /**
     * createDate is an int, spanning -2147483648 to 2147483647, and reads as 0 until set; no unit
     * is fixed here.
     */
    private int createDate;
    /**
     * Both fields are int rather than boolean, so any int is accepted and none is given a meaning
     * here.
     */
    private int isDeleteUser;
    private int isDelteSeller;
    /**
     * money is a binary double, so 0.1 + 0.2 yields 0.30000000000000004, not exactly 0.3.
     */
    private double money;
    private String msgId;
    private String orderNo;
    private String orderrId;
    /**
     * payType and status are free-form Strings; no allowed values are defined in this class, and
     * both are null until set.
     */
    private String payType;
    private int sellerUserId;
    private String status;
    private UserAddressBean userAddress;
    private int userId;

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public int getIsDeleteUser() {
        return isDeleteUser;
    }

    public void setIsDeleteUser(int isDeleteUser) {
        this.isDeleteUser = isDeleteUser;
    }

    public int getIsDelteSeller() {
        return isDelteSeller;
    }

    public void setIsDelteSeller(int isDelteSeller) {
        this.isDelteSeller = isDelteSeller;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderrId() {
        return orderrId;
    }

    public void setOrderrId(String orderrId) {
        this.orderrId = orderrId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(int sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    /**
     * Stores the reference as given, so changes made through that object later are visible through
     * getUserAddress.
     */
    public void setUserAddress(UserAddressBean userAddress) {
        this.userAddress = userAddress;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Declares the same six fields as AddressListBean but is a distinct type, so converting
     * between them needs a field-by-field copy.
     */
    public static class UserAddressBean {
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
}
