/*
 * An immutable holder that bundles the tapped Comment, an int id, the shown name and the comment
 * ListView, all set once in the constructor.
 */
package com.branebex.chatpet.ui.circle;

import android.widget.ListView;

import com.branebex.chatpet.bean.circle.Comment;

/** Posted when the user taps someone's comment to reply; name is that user's shown name. */
public class MessageEventReply {
    public final String event;
    public final Comment comment;
    public final int id;
    public final String name;
    public final ListView view;

    public MessageEventReply(String event, Comment comment, int id, String name, ListView view) {
        this.event = event;
        this.comment = comment;
        this.id = id;
        this.name = name;
        this.view = view;
    }
}
