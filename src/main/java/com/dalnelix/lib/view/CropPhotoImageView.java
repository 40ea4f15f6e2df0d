/*
 * Touches feed a scale detector and a scroll detector that both edit one shared matrix, and every
 * edit goes through applyMatrix, which pushes the image back until it covers the frame again. The
 * fit to the frame waits for the first draw after the drawable, the view size, the padding or the
 * ratio changes (the needFit flag), because getFrame needs the view's real width. After that fit,
 * mMinScale is the lower zoom limit. clip() draws the whole view into a bitmap and cuts out the
 * frame rectangle.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The image under CropBorderView: it can be dragged and pinch-zoomed but always covers the crop
 * frame (the same frame CropBorderView draws: horizontalPadding from both sides, height =
 * width * widthHeightRatio, centred). clip() returns the part inside the frame.
 */
public class CropPhotoImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private int horizontalPadding;
    private float widthHeightRatio = 1f;
    /**
     * Set by fit() to the smallest scale at which the image covers the frame; zoom is kept between
     * this and MAX_ZOOM times it.
     */
    private float mMinScale = 1f;
    private boolean needFit = true;

    public CropPhotoImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Example: mMinScale 0.5, scale 1.9, factor 1.2 gives 2.28, which is clamped to
                // 2.0, so the matrix is scaled by 2.0 / 1.9 around the pinch focus.
                float target = Math.max(mMinScale, Math.min(scale * detector.getScaleFactor(), mMinScale * MAX_ZOOM));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the old position minus the new one, so the image moves by
                // their negatives to follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The new drawable can have a different intrinsic size, so the next onDraw computes
        // mMinScale and the matrix again.
        needFit = true;
        invalidate();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // No invalidate here: the refit runs on the next draw, whenever that comes.
        needFit = true;
    }

    public void setWidthHeightRatio(float widthHeightRatio) {
        this.widthHeightRatio = widthHeightRatio;
        needFit = true;
    }

    /**
     * The frame's content at screen resolution, or null when nothing can be cut yet.
     */
    public Bitmap clip() {
        if (getWidth() <= 0 || getHeight() <= 0 || getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view renders the image through the current matrix, so the bitmap holds what
        // is on screen. The frame edges are then truncated to whole pixels.
        draw(new Canvas(bitmap));
        RectF frame = getFrame();
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                (int) frame.width(), (int) frame.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture (moves and up) coming to this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needFit = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needFit && getDrawable() != null && getWidth() > 0) {
            fit();
            needFit = false;
        }
        super.onDraw(canvas);
    }

    /**
     * Scales the image so it just covers the frame, centred in the view.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        RectF frame = getFrame();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger of the two ratios makes both sides cover the frame. Example: a 600x600 frame
        // and a 1200x800 image give max(0.5, 0.75) = 0.75, so the image becomes 900x600.
        mMinScale = Math.max(frame.width() / dw, frame.height() / dh);
        mMatrix.setScale(mMinScale, mMinScale);
        // The frame is centred in the view, so centring the scaled image also centres it over the
        // frame.
        mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * Moves the image back where it would leave part of the frame uncovered, then shows it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        RectF frame = getFrame();
        float dx = 0, dy = 0;
        // Once fit has run, the scale never drops below mMinScale, so the image is at least as
        // large as the frame and at most one side per axis can be uncovered.
        if (mRect.left > frame.left) {
            dx = frame.left - mRect.left;
        } else if (mRect.right < frame.right) {
            dx = frame.right - mRect.right;
        }
        if (mRect.top > frame.top) {
            dy = frame.top - mRect.top;
        } else if (mRect.bottom < frame.bottom) {
            dy = frame.bottom - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
        invalidate();
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only scaling and translation are applied to the matrix, so the x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    private RectF getFrame() {
        // Example: a 1080x1920 view with padding 40 and ratio 1 gives a 1000x1000 frame from (40,
        // 460) to (1040, 1460).
        float width = getWidth() - horizontalPadding * 2;
        float height = width * widthHeightRatio;
        float top = (getHeight() - height) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + width, top + height);
    }
}
