/*
 * Binds a list of sale orders into rows of adapter_myrelease_item. onBindViewHolder turns each
 * order's status string into a bracketed label and decides which buttons show: the price-change
 * button (gaijia) or the right-hand button (click_down_right). It then fills in the name, the
 * price with freight, the comment and view counts, and the picture. Each ViewHolder wires four
 * click targets once, at creation, to the one listener set through setmOnItemClickListener. Each
 * callback gets the adapter position at click time and the whole order list, so the caller reads
 * the order itself. The list is the caller's own object, so the rows only match a change to it
 * after a notify call.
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

public class MySellngAdapter extends RecyclerView.Adapter<MySellngAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read on every bind and every click, and its size is the row count; it is not copied, so an
     * add or remove by the caller shows only after the adapter is notified.
     */
    private List<MyBuyListBean> myRelease;
    /**
     * Each adapter calls only the listener set on it, so a destroyed screen's listener is neither
     * kept nor called by another screen's list.
     */
    private OnItemClickListener onItemClickListener;
    private CoreManager coreManager;

    //设置回调接口
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Clicks read this field when they happen, so the listener may be set or replaced after
        // rows exist; null turns all four click targets into no-ops.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Every callback gets the clicked view, the adapter position and the full list rather than a
     * single order, so the position indexes into that list.
     */
    public interface OnItemClickListener {
        void onGaiJiaItemClick(View view, int position, List<MyBuyListBean> myRelease);
        void onCallMaiJiaItemClick(View view, int position, List<MyBuyListBean> myRelease);
        void onBtnRightItemClick(View view, int position, List<MyBuyListBean> myRelease);
        void onItemClick(View view, int position, List<MyBuyListBean> myRelease);
    }



    public MySellngAdapter(Context mContext, CoreManager coreManager, List<MyBuyListBean> myRelease) {
        this.mContext = mContext;
        this.myRelease = myRelease;
        mInflater = LayoutInflater.from(mContext);
        this.coreManager = coreManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's XML layout params apply.
        View view = mInflater.inflate(R.layout.adapter_myrelease_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Every status branch sets all three status views because a recycled row keeps the last
     * order's visibility: a row bound first to status "1" (right button shown) and then to "0"
     * must hide that button again. With the literal on the left of equals, a null status falls to
     * the last branch instead of throwing.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        //0-待付款 1-待发货 2-已发货 3-已完成 其他-交易放弃
        if ("0".equals(myRelease.get(i).getStatus())) {
            holder.click_down_right.setVisibility(View.GONE);
            holder.text_status.setText("[待付款]");
            holder.gaijia.setVisibility(View.VISIBLE);
        } else if ("1".equals(myRelease.get(i).getStatus())) {
            holder.click_down_right.setVisibility(View.VISIBLE);
            holder.text_status.setText("[待发货]");
            holder.gaijia.setVisibility(View.GONE);
        } else if ("2".equals(myRelease.get(i).getStatus())) {
            holder.click_down_right.setVisibility(View.GONE);
            holder.text_status.setText("[已发货]");
            holder.gaijia.setVisibility(View.GONE);
        } else if ("3".equals(myRelease.get(i).getStatus())) {
            holder.click_down_right.setVisibility(View.GONE);
            holder.text_status.setText("[已完成]");
            holder.gaijia.setVisibility(View.GONE);
        } else {
            holder.gaijia.setVisibility(View.GONE);
            holder.text_status.setText("[交易放弃]");
            holder.click_down_right.setVisibility(View.GONE);
        }
        holder.text_product_name.setText(myRelease.get(i).getText());//商品名称
        // For money 12 and freight 5 this reads "￥12  运费：5"; the values are joined as returned,
        // with no number formatting.
        holder.text_product_price.setText("￥" + myRelease.get(i).getMoney() + "  运费：" + myRelease.get(i).getFreight());//价格
        holder.text_browse_o_message.setText("留言 " + myRelease.get(i).getComment() + "  预览 " + myRelease.get(i).getTotal());//留言和访问
        // Glide is called only for a non-empty URL; an empty URL stops the recycled row's load and
        // shows the default picture instead of the last order's.
        if (!TextUtils.isEmpty(myRelease.get(i).getUrlImage())) {//图片不为空时加载图片
            Glide.with(mContext).load(myRelease.get(i).getUrlImage()).placeholder(R.drawable.ffb).error(R.drawable.fez).into(holder.iv_logo);
        } else {
            Glide.clear(holder.iv_logo);
            holder.iv_logo.setImageResource(R.drawable.ffb);
        }
    }

    @Override
    public int getItemCount() {
        return myRelease.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView iv_logo;
        TextView text_product_name, text_product_price, text_browse_o_message;
        Button click_maijia, click_down_right, gaijia;
        TextView text_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            text_product_name = itemView.findViewById(R.id.text_product_name);
            text_product_price = itemView.findViewById(R.id.text_product_price);
            text_browse_o_message = itemView.findViewById(R.id.text_browse_o_message);
            click_maijia = itemView.findViewById(R.id.click_maijia);
            text_status = itemView.findViewById(R.id.text_status);
            gaijia = itemView.findViewById(R.id.gaijia);
            // Listeners are set once per holder, not per bind, so the position is read at click
            // time; it can be RecyclerView.NO_POSITION (-1) while the row is being removed, and is
            // passed on unchanged.
            gaijia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onGaiJiaItemClick(v, getAdapterPosition(), myRelease);
                    }
                }
            });
            click_maijia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCallMaiJiaItemClick(v, getAdapterPosition(), myRelease);
                    }
                }
            });
            click_down_right = itemView.findViewById(R.id.click_down_right);
            click_down_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onBtnRightItemClick(v, getAdapterPosition(), myRelease);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition(), myRelease);
                    }
                }
            });
        }
    }
}
