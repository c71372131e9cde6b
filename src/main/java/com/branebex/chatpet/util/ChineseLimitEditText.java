/*
 * Declares the three standard View constructors, so the widget can be built in code or inflated
 * from XML with or without a style attribute.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The name input of the real-name screen. A plain EditText; the screen checks the text itself.
 */
public class ChineseLimitEditText extends EditText {

    public ChineseLimitEditText(Context context) {
        super(context);
    }

    public ChineseLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
