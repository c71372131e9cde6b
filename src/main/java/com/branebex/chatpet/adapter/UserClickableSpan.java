/*
 * Marks a stretch of text as a user's name: drawn in the accent colour without underline and, when
 * tapped, opening that user's basic-info screen. setClickableSpan appends the name and attaches
 * the span in one step, so callers build a line by appending its pieces in order.
 */
package com.branebex.chatpet.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.branebex.chatpet.R;
import com.branebex.chatpet.ui.other.BasicInfoActivity;

/**
 * A user's name in accent colour that opens the user's profile when tapped.
 */
public class UserClickableSpan extends ClickableSpan {
    private final Context mContext;
    private final String mUserId;

    public UserClickableSpan(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    /**
     * Appends text to ssb as a clickable name of the user.
     */
    public static void setClickableSpan(Context context, SpannableStringBuilder ssb, String text, String userId) {
        // Null or empty text adds neither text nor span, so a missing nickname leaves the builder
        // unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = ssb.length();
        ssb.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps later text outside the span, e.g. with ssb holding "A: ",
        // appending "Bob" covers 3 to 6 and a following ": hi" stays plain.
        ssb.setSpan(new UserClickableSpan(context, userId), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View widget) {
        // A span built without a user id still looks like a link but does nothing on tap.
        if (!TextUtils.isEmpty(mUserId)) {
            BasicInfoActivity.start(mContext, mUserId, 0);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(mContext, R.color.accent));
        ds.setUnderlineText(false);
    }
}
