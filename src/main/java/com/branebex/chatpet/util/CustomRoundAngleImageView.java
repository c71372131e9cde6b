/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * drawable's corners are cut.
 */
package com.branebex.chatpet.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners are clipped round (6dp radius).
 */
public class CustomRoundAngleImageView extends ImageView {
    /**
     * Path and rect are reused across draws so that onDraw allocates nothing.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 6dp to pixels; for example, density 2 gives 12px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A view not larger than the radius in both sides skips clipping and draws square.
        if (w > radius && h > radius) {
            // Reset on each draw because the size may have changed since the last one.
            path.reset();
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
