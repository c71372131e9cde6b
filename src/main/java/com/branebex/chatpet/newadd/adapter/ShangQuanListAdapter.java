/*
 * Backs a list view with one item_shangquan row per string in the given list. getView reuses the
 * row the list hands back or inflates a new one. It then fetches the row's image, text and avatar
 * views through ViewHolder.get and returns the row with the content its layout defines.
 */
package com.branebex.chatpet.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.util.CustomRoundAngleImageView;
import com.branebex.chatpet.util.ViewHolder;

import java.util.List;

public class ShangQuanListAdapter extends BaseAdapter {
    Context context;
    List<String> list;

    public ShangQuanListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the list element; getItemId likewise returns the
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A non-null convertView is a row scrolled off screen and is reused as it is, so only a
        // null one costs an inflate.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shangquan, viewGroup, false);
        }
        ImageView ivMg = ViewHolder.get(convertView, R.id.iv_mg);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        CustomRoundAngleImageView ivHead = ViewHolder.get(convertView, R.id.iv_head);
        TextView tvUserName = ViewHolder.get(convertView, R.id.tv_user_name);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_address);
        ImageView ivShiming =ViewHolder.get(convertView,R.id.iv_shiming);
        return convertView;
    }
}
