/*
 * One shared registry of new-friend listeners: screens add themselves, and notifyNewFriend passes
 * one message to every listener registered.
 */
package com.branebex.chatpet.xmpp;

import com.branebex.chatpet.bean.message.NewFriendMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat transport's listener hub: screens register here and are told about new
 * friends. Main thread only.
 */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    private final List<NewFriendListener> newFriendListeners = new ArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void addNewFriendListener(NewFriendListener listener) {
        // Duplicates are ignored, so a listener is called once per notification however often it
        // registers.
        if (!newFriendListeners.contains(listener)) {
            newFriendListeners.add(listener);
        }
    }

    public void removeNewFriendListener(NewFriendListener listener) {
        newFriendListeners.remove(listener);
    }

    public void notifyNewFriend(String ownerId, NewFriendMessage message, boolean isAdd) {
        // Iterating over a copy lets a listener remove itself, or add others, during the callback
        // without a ConcurrentModificationException; such changes apply from the next
        // notification.
        for (NewFriendListener listener : new ArrayList<>(newFriendListeners)) {
            listener.onNewFriend(ownerId, message, isAdd);
        }
    }

    public interface NewFriendListener {
        void onNewFriend(String ownerId, NewFriendMessage message, boolean isAdd);
    }
}
