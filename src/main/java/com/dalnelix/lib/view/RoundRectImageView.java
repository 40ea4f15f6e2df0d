/*
 * Clips an AspectRatioImageView's drawing to a rounded rectangle of radius roundRadius, rounding
 * the corners picked by roundArea; both values are read from XML attributes. A radius of 0 draws
 * with no clipping.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalnelix.lib.R;

/**
 * 圆角区域默认四角都为圆角，与GradientDrawable类似
 */


public class RoundRectImageView extends AspectRatioImageView {
    //圆角区域
    public enum Area {
        /**
         * Selects which corners are rounded; the values are ordered to match the integers handled
         * by value().
         */
        all, top, left, topRight, none;

        /**
         * Maps the roundArea attribute: 0 all, 1 top, 2 left, 3 topRight, and any other number
         * none, which clips to a plain rectangle.
         */
        public static Area value(int index) {
            switch (index) {
                case 0:
                    return all;
                case 1:
                    return top;
                case 2:
                    return left;
                case 3:
                    return topRight;
                default:
                    return none;
            }
        }
    }

    //圆角半径
    private int roundRadius;

    /**
     * Reused on every draw so onDraw does not allocate.
     */
    private Path mPath;
    private RectF mRectF;
    private Paint mPaint;

    private Area roundArea;

    public RoundRectImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mPath = new Path();
        mRectF = new RectF();
        mPaint = new Paint();

        // Without attributes roundRadius stays 0, so onDraw returns before the switch and the
        // unset roundArea is never read.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
            roundRadius = typedArray.getDimensionPixelSize(R.styleable.RoundRectImageView_roundRadius, 0);
            roundArea = Area.value(typedArray.getInteger(R.styleable.RoundRectImageView_roundArea, 0));
            typedArray.recycle();
        }

        // API 11~17 使用软件绘制图层，以便裁剪路径生效
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
        mPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero radius means nothing to round, so the image draws unclipped.
        if (roundRadius == 0) {
            super.onDraw(canvas);
            return;
        }

        mPath.reset();
        mRectF.set(0, 0, getWidth(), getHeight());
        // Corners are dropped by pushing the rounded rectangle past the view's edge by the radius,
        // so those corners fall outside the view and only the others show as rounded. For a
        // 200×100 view with radius 10, top uses 0,0,200,110, which hides the two bottom corners.
        switch (roundArea) {
            case all:
                mPath.addRoundRect(mRectF, roundRadius, roundRadius, Path.Direction.CW);
                break;
            case top:
                mRectF.bottom += roundRadius;
                mPath.addRoundRect(mRectF, roundRadius, roundRadius, Path.Direction.CW);
                break;
            case left:
                mRectF.right += roundRadius;
                mPath.addRoundRect(mRectF, roundRadius, roundRadius, Path.Direction.CW);
                break;
            case topRight:
                // Pushing both the bottom and the left edge outward leaves only the top-right
                // corner inside the view.
                mRectF.bottom += roundRadius;
                mRectF.left -= roundRadius;
                mPath.addRoundRect(mRectF, roundRadius, roundRadius, Path.Direction.CW);
                break;
            default:
                mPath.addRect(mRectF, Path.Direction.CW);
        }
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
