package com.branebex.chatpet.newadd.bean;

/**
 * Answer of order/get. userId is the buyer. createDate and automaticDate (auto receipt) in seconds.
 */
public class OrderDetailsBean {
    private String orderrId;
    private String orderNo;
    private String msgId;
    private int userId;
    private int sellerUserId;
    private String sellerUserPhone;
    private String text;
    private String urlImage;
    private double money;
    private double freight;
    private String status;
    private long createDate;
    private long automaticDate;
    private String expressNum;
    private String expressVal;
    private AddressListBean userAddress;

    public String getOrderrId() {
        return orderrId;
    }

    public void setOrderrId(String orderrId) {
        this.orderrId = orderrId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(int sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getSellerUserPhone() {
        return sellerUserPhone;
    }

    public void setSellerUserPhone(String sellerUserPhone) {
        this.sellerUserPhone = sellerUserPhone;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getAutomaticDate() {
        return automaticDate;
    }

    public void setAutomaticDate(long automaticDate) {
        this.automaticDate = automaticDate;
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

    public AddressListBean getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(AddressListBean userAddress) {
        this.userAddress = userAddress;
    }
}
