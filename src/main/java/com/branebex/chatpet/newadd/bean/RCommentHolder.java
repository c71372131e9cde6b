/*
 * Holds one RecyclerView row view and keeps that view's Context, read once in the constructor, for
 * later use by the row's binding methods.
 */
package com.branebex.chatpet.newadd.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RCommentHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    public RCommentHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public void setData(CommentEntity entity) {
    }

    public void setListener(final CommentEntity data) {

    }

}
