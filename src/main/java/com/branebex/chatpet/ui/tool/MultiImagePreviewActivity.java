/*
 * Full-screen pager over a list of image strings. onCreate reads the images and position extras,
 * attaches ImageAdapter, and keeps an n/total counter in step through the page listener. The
 * adapter builds a fresh ImageView for each page, has Glide load the string into it, and removes
 * it when the pager drops the page, so only pages near the current one hold views.
 */
package com.branebex.chatpet.ui.tool;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the "images" (URLs or local paths) in a ViewPager, starting at "position".
 * The "change_selected" extra is ignored.
 */
public class MultiImagePreviewActivity extends BaseActivity {
    private ArrayList<String> mImages;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_preview);
        setTitle(R.string.multi_image_preview_title);
        mImages = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so getCount returns 0 and showIndex clears the
        // counter instead of throwing.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        mIndex = findViewById(R.id.tv_multi_image_preview_index);
        ViewPager pager = findViewById(R.id.vp_multi_image_preview);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // ViewPager clamps the requested item to the page range, so an out-of-range extra lands on
        // the first or last page; reading getCurrentItem afterwards shows the page actually
        // chosen.
        pager.setCurrentItem(position, false);
        // The counter is set directly here instead of relying on the page listener for the first
        // page.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Example: position 0 of 3 images shows 1/3; an empty list shows nothing.
        mIndex.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView itself, since instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // fitCenter scales the image so all of it stays visible inside the page.
            Glide.with(MultiImagePreviewActivity.this).load(mImages.get(position)).fitCenter().into(image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
