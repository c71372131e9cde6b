/*
 * Immutable carrier whose single field holds the photo path that subscribers receive.
 */
package com.branebex.chatpet.video;

/**
 * EventBus event posted by EasyCameraActivity: the path of the photo taken.
 */
public class MessageEventGpu {
    public final String event;

    public MessageEventGpu(String event) {
        this.event = event;
    }
}
