/*
 * Base for chat row holders. createView records the context and direction, inflates the layout the
 * subclass picks for that direction, and calls initView so the subclass can grab its views and
 * optionally set mRootView. It then wires the click and stores the holder as the view's tag. bind
 * only forwards to fillData, so createView must run first to set the fields that subclasses read.
 */
package com.branebex.chatpet.view.chatHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.chatpet.bean.message.ChatMessage;

/**
 * One chat row: createView inflates itemLayoutId(isMysend) and lets the subclass find its views,
 * bind fills it with a message. A tap on mRootView (or the whole row when initView set none)
 * goes to onRootClick.
 */
public abstract class AChatHolderInterface {
    public Context mContext;
    public boolean isMysend;
    public View mRootView;

    public abstract void initView(View view);

    public abstract void fillData(ChatMessage message);

    public abstract int itemLayoutId(boolean isMysend);

    protected void onRootClick(View view) {
    }

    /**
     * Both flags default to off; a subclass overrides them to opt in.
     */
    public boolean enableFire() {
        return false;
    }

    public boolean enableSendRead() {
        return false;
    }

    public View createView(Context ctx, ViewGroup parent, boolean isMysend) {
        this.mContext = ctx;
        this.isMysend = isMysend;
        View view = LayoutInflater.from(ctx).inflate(itemLayoutId(isMysend), parent, false);
        initView(view);
        View clickView = mRootView != null ? mRootView : view;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootClick(v);
            }
        });
        // The tag lets code holding a recycled row's view get its holder back.
        view.setTag(this);
        return view;
    }

    public void bind(ChatMessage message) {
        fillData(message);
    }
}
