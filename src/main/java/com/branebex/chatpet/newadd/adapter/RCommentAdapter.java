/*
 * Gives BaseRecyclerAdapter its comment rows. Each is an RCommentHolder inflated from
 * item_comment_l with the base class's mContext, and binding hands the row's CommentEntity to the
 * holder's setData and setListener.
 */
package com.branebex.chatpet.newadd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.branebex.chatpet.R;
import com.branebex.chatpet.newadd.bean.CommentEntity;
import com.branebex.chatpet.newadd.bean.RCommentHolder;

public class RCommentAdapter extends BaseRecyclerAdapter<CommentEntity> {

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, final int viewType) {
        return new RCommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_l, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, CommentEntity itemData) {
        // A holder of any other type is left as it is.
        if (holder instanceof RCommentHolder) {
            RCommentHolder rHolder = (RCommentHolder) holder;
            rHolder.setData(itemData);
            rHolder.setListener(itemData);
        }
    }
}
