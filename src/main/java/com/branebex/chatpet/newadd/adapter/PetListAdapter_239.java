/*
 * Fills card_list_item_239 cards with a merchandise cover and the poster's photo, both loaded by
 * Glide from URLs in each Merchandise. The Context Glide needs is taken from the parent in
 * onCreateViewHolder, which always runs for a holder before that holder is bound. A listener set
 * through setOnItemClickListener is attached to a row when the row is bound. It reports the row's
 * layout position at click time.
 */
package com.branebex.chatpet.newadd.adapter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.newadd.bean.Authentication;
import com.branebex.chatpet.newadd.bean.Merchandise;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PetListAdapter_239 extends RecyclerView.Adapter<PetListAdapter_239.ViewHolder> {
    private static final String TAG = "PetListAdapter_239";
    private Context mContext;
    private List<Merchandise> mlistBeans;
    private Observer<Authentication> observer;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NotNull
    @Override
    public PetListAdapter_239.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Overwritten with the parent's context on every creation; binding reads it, so it has to
        // be set before the first bind.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item_239, parent, false));

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover, iv_userAvatar;

        ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            iv_userAvatar = view.findViewById(R.id.iv_userAvatar);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {

        Merchandise merchandise = mlistBeans.get(position);

        Glide.with(mContext).load(merchandise.getPro_cover()).asBitmap().into(holder.iv_cover);
        Glide.with(mContext).load(merchandise.getPhoto()).asBitmap().into(holder.iv_userAvatar);
        //item的各view设置完毕直接点击回调
        if (onItemClickListener != null) {
            // Attached only if a listener was set before this bind, so rows bound earlier get one
            // only when they are bound again.
            holder.itemView.setOnClickListener(v -> {
                // The layout position is read inside the click, not captured at bind time, so a
                // row that moved since binding reports where it is now.
                int layoutPosition = holder.getLayoutPosition();
                onItemClickListener.onItemClick(holder.itemView, layoutPosition);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mlistBeans.size();
    }

    PetListAdapter_239(List<Merchandise> mlistBeans) {
        this.mlistBeans = mlistBeans;

    }
}
