/*
 * Holds one order record with payment, shipping and address data as plain mutable properties; each
 * getter returns the field as last set and each setter stores its argument unchanged, with no
 * validation. The address is a nested UserAddressBean object rather than flat fields, so code
 * reading address details has to check getUserAddress() for null, its value until setUserAddress
 * is called. Compared with SubOrderBean, this class adds expressDate, expressNum, expressVal,
 * freight, outDate and payDate, and it does not implement Serializable.
 */
package com.branebex.chatpet.newadd.bean;

public class FaHuoBean {

    /**
     * Every date field here is an int, so each holds a whole number from -2147483648 to
     * 2147483647; no unit is fixed by this class, and an unset date reads as 0.
     */
    private int createDate;
    private int expressDate;
    private String expressNum;
    private String expressVal;
    /**
     * freight and money are binary double values, so decimal arithmetic on them is not exact: for
     * example 0.1 + 0.2 evaluates to 0.30000000000000004.
     */
    private double freight;
    /**
     * isDeleteUser and isDelteSeller are int rather than boolean, so any int is accepted and this
     * class gives no meaning to particular values.
     */
    private int isDeleteUser;
    private int isDelteSeller;
    private double money;
    /**
     * msgId, orderNo and orderrId are three separate String fields; nothing here links them or
     * requires any of them to be non-null.
     */
    private String msgId;
    private String orderNo;
    private String orderrId;
    private int outDate;
    private int payDate;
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

    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    /**
     * Stores the given reference itself, so later changes made through that object, or through the
     * one getUserAddress returns, show up in this bean.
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
     * A static nested type with the same six fields as AddressListBean but a distinct class, so an
     * instance of one cannot be assigned to the other and values must be copied field by field.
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
