/*
 * Backs a list view of posts (PublicMessage), one item_youquan_list row each. A row shows the
 * poster's avatar and nickname, the post text, a price and one picture. getView reuses a recycled
 * row when given one, looks views up through ViewHolder.get, and sets every text and the picture
 * from the post at that position. The picture comes from the first image URL through Glide, or
 * else from a frame of the first video read by MediaMetadataRetriever inside getView itself.
 * Failing both, it falls back to the app icon.
 */
package com.branebex.chatpet.newadd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.helper.AvatarHelper;
import com.branebex.chatpet.util.CustomRoundAngleImageView;
import com.branebex.chatpet.util.ViewHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class YouQuanListAdapter extends BaseAdapter {
    Context context;
    List<PublicMessage> list;
    public YouQuanListAdapter(Context context,List<PublicMessage> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_youquan_list,parent,false);
        }
        CustomRoundAngleImageView goodImg=ViewHolder.get(convertView,R.id.good_img);
        TextView tvName=ViewHolder.get(convertView,R.id.tv_name);

        CustomRoundAngleImageView ivHead=ViewHolder.get(convertView,R.id.iv_head);
        TextView tvHint=ViewHolder.get(convertView,R.id.tv_hint);

        TextView tvGoodName=ViewHolder.get(convertView,R.id.tv_good_name);
        TextView tvGoodPrice=ViewHolder.get(convertView,R.id.tv_good_price);

        AvatarHelper.getInstance().displayAvatar(list.get(position).getUserId(),ivHead,true);
        tvName.setText(list.get(position).getNickName());
        tvGoodName.setText(list.get(position).getBody().getText());
        // Prefixed with ￥ and joined as returned, so a money value of 30 reads "￥30".
        tvGoodPrice.setText("￥" + list.get(position).getMoneyNew());

        // Picture choice: the first image URL, else a frame from the first video, else the app
        // icon. An empty image URL clears the picture. A load still pending from the row's
        // previous item is cancelled first, so it cannot replace this item's picture.
        Glide.clear(goodImg);
        if (list.get(position).getBody().getImages() != null && list.get(position).getBody().getImages().size() > 0) {
            if (!TextUtils.isEmpty(list.get(position).getBody().getImages().get(0).getoUrl())) {
                Glide.with(context).load(list.get(position).getBody().getImages().get(0).getoUrl())
                        .centerCrop()
                        .placeholder(R.drawable.default_gray)
                        .error(R.drawable.default_gray)
                        .into(goodImg);
            } else {
                goodImg.setImageBitmap(null);
                goodImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (list.get(position).getBody().getVideos() != null && list.get(position).getBody().getVideos().size() > 0) {

                // Created per call and released in the finally block below, so each bind of a
                // video row opens and closes its own retriever.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // The headers-map form of setDataSource reads a remote URL; getFrameAtTime(1,
                // OPTION_CLOSEST_SYNC) asks for the sync frame nearest to 1 microsecond, which is
                // a frame from the very start of the video.
                try {
                    //根据视频地址获取

                    mmr.setDataSource(list.get(position).getBody().getVideos().get(0).getoUrl(), new HashMap<String, String>());
                    //获得第一帧图片
                    Bitmap firstFrame = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // getFrameAtTime may return null, which here leaves the picture empty rather
                    // than showing the icon.
                    goodImg.setImageBitmap(firstFrame);

                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException, which setDataSource throws for an unusable URL,
                    // leads to the app icon.
                    e.printStackTrace();
                    goodImg.setImageResource(R.mipmap.icon);
                } finally {
                    try {
                        // release frees the retriever's native resources whether or not the frame
                        // was read; newer SDKs declare it to throw IOException, hence the inner
                        // catch.
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // The post has neither images nor videos, so the app icon stands in for the
                // picture.
                goodImg.setImageResource(R.mipmap.icon);
            }
        }
        return convertView;
    }
}
