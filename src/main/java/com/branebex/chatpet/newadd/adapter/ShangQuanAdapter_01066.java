/*
 * Shows commerce posts (PublicMessage) from shangpinlist as cards: description, nickname, price,
 * an optional location, the poster's avatar, a verified mark and one cover picture. The row count
 * and every bound value come from shangpinlist. onBindViewHolder sets each view on both sides of
 * every condition, so a recycled card keeps nothing from its previous post. A click on a card goes
 * to the listener given through setListener, with the adapter position read at click time.
 */
package com.branebex.chatpet.newadd.adapter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.helper.AvatarHelper;
import com.branebex.chatpet.newadd.bean.Authentication;
import com.branebex.chatpet.newadd.utils.GlideRoundTransformnew;

import java.util.ArrayList;
import java.util.List;

public class ShangQuanAdapter_01066 extends RecyclerView.Adapter<ShangQuanAdapter_01066.NormalHolder> {

    private static final String TAG = "ShangQuanAdapter_01066";

    private Context mContext;

    private Observer<Authentication> observer;

    private OnImtemClickListener listener;

    private int normalType = 0;    //第一种类型

    private int footType = 1;     //第二种类型

    private boolean fadeTips = false;

    private List<String> datas;

    private Context context;

    GlideRoundTransformnew transformation;

    List<PublicMessage> shangpinlist = new ArrayList<>();


    public ShangQuanAdapter_01066(List<String> datas, Context context, List<PublicMessage> shangpinlists) {
        this.datas = datas;
        this.context = context;
        this.shangpinlist = shangpinlists;
        // The radius is 10 dp converted to pixels; on a density 3.0 screen that is 10 × 3 + 0.5 =
        // 30.5, cut to 30 px.
        transformation = new GlideRoundTransformnew(context, dip2px(context, 10f));
        transformation.setExceptCorner(false, false, true, true);
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Glide call for post images uses this parent context, so it must be assigned here
        // before any bind.
        mContext = parent.getContext();
        // With a null parent the root's layout_ attributes from the XML are dropped, and the row
        // takes the LayoutManager's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.shangquanf1_item_01066, null);
        NormalHolder normalHolder = new NormalHolder(view);
        return normalHolder;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {

        holder.tv_shangpinname.setText(shangpinlist.get(position).getBody().getText());
        holder.tv_name.setText(shangpinlist.get(position).getNickName());
        // Joining with an empty string makes the value text, so a numeric price is never read by
        // setText as a string resource id.
        holder.tv_price.setText("" + shangpinlist.get(position).getMoneyNew());
        holder.tv_shangpinname.setText(shangpinlist.get(position).getBody().getText());

        // TextUtils.isEmpty covers both null and "", so either one hides the city label rather
        // than leaving the previous post's city.
        if (!TextUtils.isEmpty(shangpinlist.get(position).getLocation())) {
            holder.text_city.setText(shangpinlist.get(position).getLocation());
            holder.text_city.setVisibility(View.VISIBLE);
        } else {
            holder.text_city.setVisibility(View.GONE);
        }

        AvatarHelper.getInstance().displayAvatar(shangpinlist.get(position).getUserId(), holder.tv_pictrure, true);

        // Choice of picture: the first image URL if there is one, otherwise a video frame,
        // otherwise the app icon. A present but empty image URL clears the view instead of
        // loading. A load still pending from the row's previous item is cancelled first.
        Glide.clear(holder.photo);
        if (shangpinlist.get(position).getBody().getImages() != null && shangpinlist.get(position).getBody().getImages().size() > 0) {
            if (!TextUtils.isEmpty(shangpinlist.get(position).getBody().getImages().get(0).getoUrl())) {
                Glide.with(mContext).load(shangpinlist.get(position).getBody().getImages().get(0).getoUrl()).centerCrop().placeholder(R.drawable.default_gray).skipMemoryCache(true).error(R.drawable.default_gray).into(holder.photo);
                holder.photo.setVisibility(View.VISIBLE);
            } else {
                holder.photo.setImageBitmap(null);
                holder.photo.setVisibility(View.VISIBLE);
            }
        } else if (shangpinlist.get(position).getBody().getVideos() != null && shangpinlist.get(position).getBody().getVideos().size() > 0) {
            // A cover frame URL stored on the post is preferred; only when it is empty is a
            // thumbnail taken from the first video's URL.
            String firstImageOriginal = shangpinlist.get(position).getFirstImageOriginal();
            holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (TextUtils.isEmpty(firstImageOriginal)) {
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(shangpinlist.get(position).getBody().getVideos().get(0).getoUrl(), holder.photo);
            } else {
                Glide.with(context)
                        .load(firstImageOriginal)
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.icon)
                        .error(R.mipmap.icon)
                        .into(holder.photo);
            }
        } else {
            holder.photo.setImageResource(R.mipmap.icon);
        }
        // Only the exact string "2" shows the check mark; null or any other value hides it.
        if ("2".equals(shangpinlist.get(position).getIdCardisAuth())) {
            holder.iv_icon1_1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon1_1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return shangpinlist.size();
    }

    public boolean isFadeTips() {
        return fadeTips;
    }


    public void setFadeTips(boolean fadeTips) {
        this.fadeTips = fadeTips;
    }

    /**
     * The last position gets footType (1) and every other position gets normalType (0); with 5
     * items, position 4 returns 1. onCreateViewHolder inflates the same layout for either type.
     */
    @Override
    public int getItemViewType(int position) {

        //如果传人的position是最后一个position
        //就返回FootView的type
        if (position == getItemCount() - 1) {
            return footType;
        } else {
            return normalType;
        }
    }


    public void setListener(OnImtemClickListener listener) {
        this.listener = listener;
    }

    public interface OnImtemClickListener {
        void onItemClick(int position);
    }


    class NormalHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private TextView tv_shangpinname, tv_price;
        private ImageView tv_pictrure;
        private TextView tv_name;
        ImageView iv_icon1_1;//勾
        private AppCompatTextView text_city;

        public NormalHolder(View itemView) {
            super(itemView);
            iv_icon1_1 = itemView.findViewById(R.id.iv_icon1_1);
            photo = itemView.findViewById(R.id.sd_home_avatar_img);
            tv_shangpinname = itemView.findViewById(R.id.tv_shangpinname);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_pictrure = itemView.findViewById(R.id.tv_pictrure);
            tv_name = itemView.findViewById(R.id.tv_name);
            text_city = itemView.findViewById(R.id.text_city);
            //点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at the moment of the click, so it follows inserts
                    // and removals made since the row was bound.
                    listener.onItemClick(getAdapterPosition());
                }
            });

        }
    }


}
