/*
 * Adds to an order row the seller's phone, an automatic-receipt time and two express fields. All
 * other order data comes from MyBuyListBean.
 */
package com.branebex.chatpet.newadd.bean;

/**
 * Answer of order/get. userId is the buyer. createDate and automaticDate (auto receipt) in seconds.
 */
public class OrderDetailsBean extends MyBuyListBean {
    private String sellerUserPhone;
    /**
     * Like createDate, this is in seconds and must be multiplied by 1000 for millisecond clocks.
     */
    private long automaticDate;
    private String expressNum;
    private String expressVal;

    public String getSellerUserPhone() {
        return sellerUserPhone;
    }

    public void setSellerUserPhone(String sellerUserPhone) {
        this.sellerUserPhone = sellerUserPhone;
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
}
