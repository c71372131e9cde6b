/*
 * Feeds a grid with one square image view per resource, loading each picture through Glide with
 * the same placeholder for loading and failure. A tap on any cell collects the URLs of all
 * resources in list order and opens the preview screen at the tapped index, with selection changes
 * turned off. urlOf decides which URL a resource contributes, so the grid and the preview show the
 * same address for each cell.
 */
package com.branebex.chatpet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.bean.circle.PublicMessage;
import com.branebex.chatpet.ui.tool.MultiImagePreviewActivity;
import com.branebex.chatpet.view.SquareCenterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post in a grid; a tap opens the preview at that picture.
 */
public class ImagesInnerGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PublicMessage.Resource> mDatas;

    public ImagesInnerGridViewAdapter(Context context, List<PublicMessage.Resource> datas) {
        mContext = context;
        // A null list becomes an empty one so getCount returns 0 instead of throwing; a given list
        // is kept as the same reference, so later changes to it show after notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<PublicMessage.Resource>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SquareCenterImageView imageView;
        // Only a recycled SquareCenterImageView is reused; a null or other view gets a new one
        // that fills the column width.
        if (convertView instanceof SquareCenterImageView) {
            imageView = (SquareCenterImageView) convertView;
        } else {
            imageView = new SquareCenterImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Loading into a recycled view replaces the request it held for its earlier cell.
        Glide.with(mContext)
                .load(urlOf(mDatas.get(position)))
                .centerCrop()
                .placeholder(R.drawable.inner_grid_placeholder)
                .error(R.drawable.inner_grid_placeholder)
                .into(imageView);
        // A new listener per bind captures this position, and the URL list is built at tap time,
        // e.g. tapping the third of five cells opens the preview at index 2 of five URLs.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                for (PublicMessage.Resource resource : mDatas) {
                    images.add(urlOf(resource));
                }
                Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                intent.putExtra("images", images);
                intent.putExtra("position", position);
                intent.putExtra("change_selected", false);
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }

    /**
     * Prefers oUrl and falls back to originalUrl only when oUrl is null or empty; the result is
     * then originalUrl, which may itself be null.
     */
    private static String urlOf(PublicMessage.Resource resource) {
        String url = resource.getoUrl();
        return TextUtils.isEmpty(url) ? resource.getOriginalUrl() : url;
    }
}
