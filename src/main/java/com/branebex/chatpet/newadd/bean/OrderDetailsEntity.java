/*
 * Holds two time strings with no parsing. Any code that counts down from them must parse them in
 * the stated format.
 */
package com.branebex.chatpet.newadd.bean;

/**
 * Times as "yyyy-MM-dd HH:mm:ss", as TimeUtil.calcEndTime(String, long) parses them.
 */
public class OrderDetailsEntity {
    private String time;
    private String delivery_time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }
}
