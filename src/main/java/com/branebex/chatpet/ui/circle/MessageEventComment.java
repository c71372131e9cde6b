/*
 * An immutable event object that carries a post's id, comment permission flag, type, url, message
 * and the ListView of its comments to whoever handles it; all fields are fixed in the constructor.
 */
package com.branebex.chatpet.ui.circle;

import android.widget.ListView;

import com.branebex.chatpet.bean.circle.PublicMessage;

/** Posted when the user taps 评论 on a post; view is the post's comment list. */
public class MessageEventComment {
    public final String event;
    public final String id;
    public final int isAllowComment;
    public final int type;
    public final String url;
    public final PublicMessage pbmessage;
    public final ListView view;

    public MessageEventComment(String event, String id, int isAllowComment, int type, String url, PublicMessage pbmessage, ListView view) {
        this.event = event;
        this.id = id;
        this.isAllowComment = isAllowComment;
        this.type = type;
        this.url = url;
        this.pbmessage = pbmessage;
        this.view = view;
    }
}
