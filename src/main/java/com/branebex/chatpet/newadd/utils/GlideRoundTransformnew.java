/*
 * Draws the whole source bitmap through a shader into a rounded rectangle. It then paints square
 * patches over the corners chosen with setExceptCorner, so those corners stay sharp. The output
 * has the source's size, not outWidth by outHeight.
 */
package com.branebex.chatpet.newadd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of a picture with the given radius in px;
 * setExceptCorner keeps the chosen corners square.
 */
public class GlideRoundTransformnew extends BitmapTransformation {
    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public GlideRoundTransformnew(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * true keeps that corner square.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // A bitmap from Glide's pool is reused when one is available; otherwise a new one of the
        // same size is created.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP and a rectangle of the source's own size, source pixels map one to one onto
        // the output.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // The patch size is capped at half the shorter side. For example, radius 40 on a 60×100
        // image gives r = 30, so the patches never cross the middle.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        if (exceptLeftTop) {
            // This uses the same shader paint, so the patch shows that corner's source pixels and
            // fills in what the rounding cut off.
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(w - r, 0, w, r, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, h - r, r, h, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(w - r, h - r, w, h, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide caches results by this id, so the radius and all four flags are part of it, and
        // two different settings never share a cached result.
        return "GlideRoundTransformnew" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
