/*
 * Immutable event: both fields are final and set only in the constructor.
 */
package com.branebex.chatpet.newadd.utils;

/**
 * Posted on EventBus with the time left: type 0 is the payment window, type 1 the receipt window.
 */
public class CalcEndTimeEvent {
    public final int type;
    public final String time;

    public CalcEndTimeEvent(int type, String time) {
        this.type = type;
        this.time = time;
    }
}
