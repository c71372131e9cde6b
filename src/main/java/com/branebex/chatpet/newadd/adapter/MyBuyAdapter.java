/*
 * Shows MyBuyListBean orders as rows with a picture, name, price with freight, comment and view
 * counts, a status label and, for status "2" only, a right-hand button. ViewHolder installs its
 * click handlers once when created; each handler reads the row's adapter position at tap time and
 * passes it with the whole current list, so the listener picks out the entry itself. setData
 * replaces the list and redraws every row, and the constructor's list is kept by reference.
 */
package com.branebex.chatpet.newadd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.newadd.bean.MyBuyListBean;
import com.branebex.chatpet.ui.base.CoreManager;
import com.branebex.chatpet.util.CustomRoundAngleImageView;

import java.util.List;

public class MyBuyAdapter extends RecyclerView.Adapter<MyBuyAdapter.ViewHolder> {
    /**
     * This same list reference is what the listener callbacks receive.
     */
    private List<MyBuyListBean> myRelease;
    private Context mContext;
    /**
     * Each MyBuyAdapter calls only the listener set on it.
     */
    private OnItemClickListener onItemClickListener;
    private CoreManager coreManager;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener=onItemClickListener;
    }


    //定义一个接口
    public interface OnItemClickListener
    {
        void onCallMaiJiaItemClick(View view, int position, List<MyBuyListBean> myRelease);
        void onRightItemClick(View view, int position, List<MyBuyListBean> myRelease);
        void onItemClick(View view, int position, List<MyBuyListBean> myRelease);

    }
    /**
     * As a non-static inner class, the handlers read the adapter's listener and list when tapped,
     * so a listener set or a list replaced after the rows exist still takes effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView iv_logo;
        TextView text_product_name;
        TextView text_product_price;
        TextView text_browse_o_message;
        Button click_maijia;
        Button click_down_right;
        TextView text_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            text_product_name = itemView.findViewById(R.id.text_product_name);
            text_product_price = itemView.findViewById(R.id.text_product_price);
            text_browse_o_message = itemView.findViewById(R.id.text_browse_o_message);
            click_maijia = itemView.findViewById(R.id.click_maijia);
            click_down_right = itemView.findViewById(R.id.click_down_right);
            text_status = itemView.findViewById(R.id.text_status);

            click_maijia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's
                        // update has not been laid out yet, so the listener must handle -1.
                        onItemClickListener.onCallMaiJiaItemClick(v,getAdapterPosition(), myRelease);
                    }
                }
            });

            click_down_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onRightItemClick(v,getAdapterPosition(), myRelease);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(view,getAdapterPosition(), myRelease);
                    }
                }
            });


        }
    }
    public MyBuyAdapter(Context context, CoreManager coreManager, List<MyBuyListBean> myRelease) {
        mContext = context;
        this.myRelease = myRelease;
        mInflater = LayoutInflater.from(mContext);
        this.coreManager = coreManager;
    }

    /**
     * notifyDataSetChanged rebinds every visible row against the new list.
     */
    public void setData(List<MyBuyListBean> myRelease){
        this.myRelease = myRelease;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_mybuy_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.text_product_name.setText(myRelease.get(position).getText());
        // With a money value of 25 and a freight of 5 this shows "￥25  运费：5"; a null value shows
        // up as the text "null".
        holder.text_product_price.setText("￥" + myRelease.get(position).getMoney() + "  运费：" + myRelease.get(position).getFreight());
        // A comment count of 3 and a total of 40 give "留言 3  预览 40".
        holder.text_browse_o_message.setText("留言 " + myRelease.get(position).getComment() + "  预览 " +  myRelease.get(position).getTotal());
        // The status is compared whole with each digit. Statuses 0 to 3 map to pending payment,
        // paid, awaiting receipt and completed; anything else, empty or null too, is shown as
        // abandoned.
        if ("0".equals(myRelease.get(position).getStatus())) {
            holder.text_status.setText("[待付款]");
        } else if ("1".equals(myRelease.get(position).getStatus())) {
            holder.text_status.setText("[已付款]");
        } else if ("2".equals(myRelease.get(position).getStatus())) {
            holder.text_status.setText("[待收货]");
        } else if ("3".equals(myRelease.get(position).getStatus())) {
            holder.text_status.setText("[已完成]");
        } else {
            holder.text_status.setText("[交易放弃]");
        }
        // The button is set to GONE on every other status, so a recycled row that showed it for a
        // status-"2" order does not keep it.
        if ("2".equals(myRelease.get(position).getStatus())) {
            holder.click_down_right.setVisibility(View.VISIBLE);
            holder.click_down_right.setText("确认收货");
        } else {
            holder.click_down_right.setVisibility(View.GONE);
        }

        // With no URL, the recycled row's load is stopped and iv_logo shows the default picture.
        if (!TextUtils.isEmpty(myRelease.get(position).getUrlImage())) {
            // ffb shows while the image loads and fez replaces it if the load fails.
            Glide.with(mContext).load(myRelease.get(position).getUrlImage())
                    .placeholder(R.drawable.ffb).error(R.drawable.fez).into(holder.iv_logo);
        } else {
            Glide.clear(holder.iv_logo);
            holder.iv_logo.setImageResource(R.drawable.ffb);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which is the one from setData after that has been called.
        return myRelease.size();
    }

}
