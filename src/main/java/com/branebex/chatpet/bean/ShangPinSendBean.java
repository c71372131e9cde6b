/*
 * Holds the fields of a goods card, which is serialized to JSON into a chat message and parsed
 * back when shown. Every field, price and status included, is a String, so values arrive exactly
 * as written and any number must be parsed by the reader.
 */
package com.branebex.chatpet.bean;

/**
 * The goods card carried as JSON in a chat message's content.
 */
public class ShangPinSendBean {
    private String imghead;
    private String goodname;
    private String goodmoney;
    /**
     * status and isMai are strings, so checks against them need string equality, and an absent key
     * leaves them null.
     */
    private String status;
    private String orderId;
    private String messageId;
    private String isMai;

    public String getImghead() {
        return imghead;
    }

    public void setImghead(String imghead) {
        this.imghead = imghead;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getGoodmoney() {
        return goodmoney;
    }

    public void setGoodmoney(String goodmoney) {
        this.goodmoney = goodmoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getIsMai() {
        return isMai;
    }

    public void setIsMai(String isMai) {
        this.isMai = isMai;
    }
}
