/*
 * Holds one order record with the same payment, shipping and address properties as FaHuoBean plus
 * successDate and successType, as plain fields behind getters and setters that store and return
 * values unchanged. Its nested UserAddressBean is a separate type from FaHuoBean.UserAddressBean,
 * SubOrderBean.UserAddressBean and AddressListBean even though all four declare identical fields,
 * so converting between these records means copying each property. No field is checked or given a
 * default beyond Java's own.
 */
package com.branebex.chatpet.newadd.bean;

public class ShouHuoBean {

    /**
     * All date fields are int, covering -2147483648 to 2147483647; no unit is fixed here and each
     * reads as 0 until set.
     */
    private int createDate;
    private int expressDate;
    private String expressNum;
    private String expressVal;
    /**
     * freight and money are binary doubles, so 0.1 + 0.2 gives 0.30000000000000004 rather than
     * exactly 0.3.
     */
    private double freight;
    /**
     * These two int fields accept any int value; this class attaches no meaning to particular
     * numbers.
     */
    private int isDeleteUser;
    private int isDelteSeller;
    private double money;
    private String msgId;
    private String orderNo;
    private String orderrId;
    private int outDate;
    private int payDate;
    private String payType;
    private int sellerUserId;
    private String status;
    /**
     * successDate follows the other date fields: an int with no fixed unit, 0 until set.
     */
    private int successDate;
    /**
     * successType is a free-form String with no allowed values defined here, and null until set.
     */
    private String successType;
    /**
     * Null until setUserAddress is called, so address reads through getUserAddress() need a null
     * check first.
     */
    private UserAddressBean userAddress;
    private int userId;

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public int getExpressDate() {
        return expressDate;
    }

    public void setExpressDate(int expressDate) {
        this.expressDate = expressDate;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public String getExpressVal() {
        return expressVal;
    }

    public void setExpressVal(String expressVal) {
        this.expressVal = expressVal;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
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

    public int getOutDate() {
        return outDate;
    }

    public void setOutDate(int outDate) {
        this.outDate = outDate;
    }

    public int getPayDate() {
        return payDate;
    }

    public void setPayDate(int payDate) {
        this.payDate = payDate;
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

    public int getSuccessDate() {
        return successDate;
    }

    public void setSuccessDate(int successDate) {
        this.successDate = successDate;
    }

    public String getSuccessType() {
        return successType;
    }

    public void setSuccessType(String successType) {
        this.successType = successType;
    }

    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    /**
     * Keeps the caller's reference rather than a copy, so edits made through either the argument
     * or the returned object change this bean's address too.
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
     * Same six fields as AddressListBean but an unrelated class, so values move between them only
     * by copying each property.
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
