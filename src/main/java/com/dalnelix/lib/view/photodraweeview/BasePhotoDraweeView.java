package com.dalnelix.lib.view.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee that can be zoomed (pinch, or double tap between 1x and 2x, up to 3x) and dragged
 * while zoomed. The image is drawn through a matrix over the fitted picture; update() gives the
 * decoded image size so the drag limits follow the picture, not the whole view. Inside a pager,
 * a drag that reaches the picture's edge is left to the pager.
 */
public class BasePhotoDraweeView extends SimpleDraweeView {

    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnViewTapListener mOnViewTapListener;

    public BasePhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public BasePhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasePhotoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    /**
     * Called with the decoded image size; the zoom goes back to 1x.
     */
    public void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMatrix.reset();
        invalidate();
    }

    public float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowParentIntercept(getScale() > 1f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                disallowParentIntercept(true);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                float blockedX = fixBounds();
                // The picture could not follow a sideways drag: it is at its edge, so the pager
                // may take the gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(blockedX - distanceX) < 1f) {
                    disallowParentIntercept(false);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scaleTo(getScale() < MID_SCALE ? MID_SCALE : 1f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnViewTapListener != null) {
                    mOnViewTapListener.onViewTap(BasePhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private void scaleTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(scale, MAX_SCALE));
        float factor = target / getScale();
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
        invalidate();
    }

    /**
     * Keeps the picture centred along a side where it is smaller than the view, and its edges
     * outside the view along a side where it is larger. Returns the horizontal correction.
     */
    private float fixBounds() {
        getPictureRect(mRect);
        mMatrix.mapRect(mRect);
        float dx = correction(mRect.left, mRect.right, getWidth());
        float dy = correction(mRect.top, mRect.bottom, getHeight());
        mMatrix.postTranslate(dx, dy);
        return dx;
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * Where the unzoomed picture lies: the image fitted into the view and centred, or the whole
     * view while its size is unknown.
     */
    private void getPictureRect(RectF rect) {
        int width = getWidth();
        int height = getHeight();
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            rect.set(0, 0, width, height);
            return;
        }
        float fit = Math.min((float) width / mImageWidth, (float) height / mImageHeight);
        float w = mImageWidth * fit;
        float h = mImageHeight * fit;
        rect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
