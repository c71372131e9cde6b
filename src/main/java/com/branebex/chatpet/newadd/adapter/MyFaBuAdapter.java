/*
 * Shows PublicMessage posts as rows with a thumbnail, text, price with freight, and comment and
 * view counts, plus three buttons; taps on them, like a tap on the row itself, go to the
 * registered listener with the row's adapter position. The thumbnail comes from the first image if
 * the post has images, otherwise from its first video (the stored first-image URL, or a thumbnail
 * fetched through AvatarHelper), and otherwise is the icon. Handlers are installed once per holder
 * in its constructor, so binding only fills the views. The constructor's list is kept by reference
 * and there is no setter, so changes to it appear only after the caller notifies the adapter.
 */
package com.branebex.chatpet.newadd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.helper.AvatarHelper;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.util.CustomRoundAngleImageView;

import java.util.List;

public class MyFaBuAdapter extends RecyclerView.Adapter<MyFaBuAdapter.ViewHolder> {
    private List<PublicMessage> myRelease;
    private Context mContext;
    /**
     * Each MyFaBuAdapter instance calls back its own listener, set by its screen.
     */
    private OnItemClickListener onItemClickListener;
    private CoreManager coreManager;
    private LayoutInflater mInflater;


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener=onItemClickListener;
    }


    //定义一个接口
    public interface OnItemClickListener
    {
        void onItemClick(View view,int position);
        void onJiangJiaItemClick(View view,int position);
        void onCaLiangItemClick(View view,int position);
        void onEditItemClick(View view,int position);

    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView iv_logo;
        TextView text_product_name;
        TextView text_product_price;
        TextView text_browse_o_message;
        Button click_polish;
        Button click_down_price;
        Button click_edit;

        /**
         * The lint suppression only silences the check on the view casts below; it does nothing at
         * runtime.
         */
        @SuppressLint("WrongViewCast")
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            text_product_name = itemView.findViewById(R.id.text_product_name);
            text_product_price = itemView.findViewById(R.id.text_product_price);
            text_browse_o_message = itemView.findViewById(R.id.text_browse_o_message);
            click_polish = itemView.findViewById(R.id.click_polish);
            click_down_price = itemView.findViewById(R.id.click_down_price);
            click_edit = itemView.findViewById(R.id.click_edit);

            // click_polish reports through onCaLiangItemClick and click_down_price through
            // onJiangJiaItemClick, so the pairing goes by these lines and not by matching names.
            click_polish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        // The position is read when tapped and can be RecyclerView.NO_POSITION
                        // (-1) while the row's update has not been laid out.
                        onItemClickListener.onCaLiangItemClick(v,getAdapterPosition());
                    }
                }
            });

            click_down_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onJiangJiaItemClick(v,getAdapterPosition());
                    }
                }
            });

            click_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onEditItemClick(v,getAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(view,getAdapterPosition());
                    }
                }
            });


        }
    }
    public MyFaBuAdapter(Context context, CoreManager coreManager, List<PublicMessage> myRelease) {
        mContext = context;
        this.myRelease = myRelease;
        mInflater = LayoutInflater.from(mContext);
        this.coreManager = coreManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_myfabu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Every post must have a non-null body and count; binding dereferences both without
        // checks.
        holder.text_product_name.setText(myRelease.get(position).getBody().getText());
        // A new price of 30 and a freight of 0 show as "￥30  运费：0".
        holder.text_product_price.setText("￥" + myRelease.get(position).getMoneyNew() + "  运费：" + myRelease.get(position).getFreight());
        holder.text_browse_o_message.setText("留言 " + myRelease.get(position).getCount().getComment() + "  预览 " + myRelease.get(position).getCount().getTotal());
        // A non-empty image list takes priority: if its first URL is empty, the view is cleared
        // and videos are never checked.
        if (myRelease.get(position).getBody().getImages() != null && myRelease.get(position).getBody().getImages().size() > 0) {
            if (!TextUtils.isEmpty(myRelease.get(position).getBody().getImages().get(0).getoUrl())) {
                Glide.with(mContext).load(myRelease.get(position).getBody().getImages().get(0).getoUrl())
                        .centerCrop()
                        .placeholder(R.mipmap.icon)
                        .error(R.mipmap.icon)
                        .into(holder.iv_logo);
                holder.iv_logo.setVisibility(View.VISIBLE);
            } else {
                // Shows an empty frame but keeps the view's space in the row.
                holder.iv_logo.setImageBitmap(null);
                holder.iv_logo.setVisibility(View.VISIBLE);
            }
        } else if(myRelease.get(position).getBody().getVideos() != null && myRelease.get(position).getBody().getVideos().size() > 0){
            String firstImageOriginal = myRelease.get(position).getFirstImageOriginal();
            // The scale type stays on the view when the holder is later reused for other posts.
            holder.iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no stored first image, AvatarHelper takes the thumbnail from the first video's
            // URL.
            if (TextUtils.isEmpty(firstImageOriginal)){
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(myRelease.get(position).getBody().getVideos().get(0).getoUrl(),
                        holder.iv_logo);
            }else {
                // skipMemoryCache(true) keeps this image out of Glide's memory cache, so each bind
                // loads it again from the disk cache or the network.
                Glide.with(mContext)
                        .load(firstImageOriginal)
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.icon)
                        .error(R.mipmap.icon)
                        .into(holder.iv_logo);
            }
        } else {
            // A load still pending for the post this holder showed before must not replace the icon.
            Glide.clear(holder.iv_logo);
            // Clears whatever an earlier bind left under the avatar_helper_video_url tag key
            // before the icon is shown.
            holder.iv_logo.setTag(R.id.avatar_helper_video_url, null);
            holder.iv_logo.setImageResource(R.mipmap.icon);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor.
        return myRelease.size();
    }

}
