/*
 * Holds one order row for the sold and bought lists, and OrderDetailsBean extends it with the
 * fields of a single order. Getters and setters map one to one to the fields with no checks, so
 * unset strings stay null and numbers stay zero.
 */
package com.branebex.chatpet.newadd.bean;

/**
 * A row of order/sold or order/bought. userId is the buyer. status: "0" unpaid, "1" paid, "2" shipped, "3" received.
 * comment/total: the post's comment and view counts; createDate in seconds.
 */
public class MyBuyListBean {
    private String orderrId;
    private String orderNo;
    private String msgId;
    /**
     * userId and sellerUserId are ints, while msgId and both order ids are strings.
     */
    private int userId;
    private int sellerUserId;
    private String text;
    private String urlImage;
    private double money;
    private double freight;
    private int comment;
    private int total;
    /**
     * status is a string, so comparisons must be made against "0" to "3" as text, not as numbers.
     */
    private String status;
    /**
     * This value is in seconds, so it must be multiplied by 1000 before use with Date or a
     * millisecond clock; for example, 1000 seconds becomes 1000000 ms.
     */
    private long createDate;
    /**
     * The nested delivery address uses the same type that the address screen lists and returns.
     */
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

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public AddressListBean getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(AddressListBean userAddress) {
        this.userAddress = userAddress;
    }
}
