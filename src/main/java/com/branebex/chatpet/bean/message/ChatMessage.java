/*
 * Holds one chat message as sent or received: packet id, numeric type, content text, sender and
 * receiver, and the send time. The send time is held twice, as whole seconds and as fractional
 * seconds, and the class does not keep the two in step. mySend marks a message written by the
 * local user.
 */
package com.branebex.chatpet.bean.message;

/**
 * One chat message. timeSend in seconds; doubleTimeSend in seconds with fractions.
 */
public class ChatMessage {
    private String packetId;
    private int type;
    /**
     * May hold plain text or, for a goods card, the ShangPinSendBean JSON.
     */
    private String content;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with System.currentTimeMillis.
     */
    private long timeSend;
    /**
     * Keeps the fraction that timeSend drops: 12.25 and 12.75 both have timeSend 12 but still
     * compare in order here.
     */
    private double doubleTimeSend;
    /**
     * Defaults to false, so a message counts as received until setMySend(true) is called.
     */
    private boolean mySend;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public double getDoubleTimeSend() {
        return doubleTimeSend;
    }

    public void setDoubleTimeSend(double doubleTimeSend) {
        this.doubleTimeSend = doubleTimeSend;
    }

    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    public boolean isMySend() {
        return mySend;
    }
}
