package com.dalnelix.lib.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Progress image for a drawee: a grey ring in the middle of the bounds with a white arc that
 * grows with the level Fresco sets (0 to 10000 while the image loads).
 */
public class DraweeLoadingDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mAlpha = 255;

    public DraweeLoadingDrawable() {
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#999999"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The ring is a tenth of the shorter side across, centred in the bounds.
        float radius = Math.min(bounds.width(), bounds.height()) / 20f;
        float stroke = Math.max(radius / 4, 1);
        mRingPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        mRect.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The ring stays faint (40% of the given alpha) under the arc.
        mRingPaint.setAlpha(mAlpha * 2 / 5);
        mArcPaint.setAlpha(mAlpha);
        canvas.drawOval(mRect, mRingPaint);
        canvas.drawArc(mRect, -90, 360f * getLevel() / MAX_LEVEL, false, mArcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mRingPaint.setColorFilter(colorFilter);
        mArcPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
