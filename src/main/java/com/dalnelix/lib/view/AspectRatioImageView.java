/*
 * ImageView that can size itself to a fixed width-to-height ratio, taken from the aspectRatio
 * attribute or from setAspectRatio. When only one side of the measure spec is EXACTLY, onMeasure
 * keeps that side and derives the other from the ratio. With no ratio set, or in any other case,
 * it measures like a plain ImageView.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.dalnelix.lib.R;

/**
 * 能够根据aspectRatio显示宽高比的ImageView
 */
public class AspectRatioImageView extends AppCompatImageView {

    /**
     * Width divided by height; -1 marks it unset, and then onMeasure uses the default measuring.
     */
    private float mAspectRatio = -1f;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
            // The default of -1 keeps the unset marker when the attribute is absent.
            mAspectRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectRatio, -1);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio == -1f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // When both sides are fixed there is nothing to derive, and when neither is fixed there is
        // no size to derive from, so both cases fall back to the default.
        if ((widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
                || (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height;

            if (mAspectRatio != -1f) {
                // For example width 300 with ratio 1.5 gives height 200; the cast drops any
                // fraction.
                height = (int) (width / mAspectRatio);
            } else {
                if (getDrawable() == null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            }

            // An AT_MOST height caps the result, so a height of 200 under a limit of 150 becomes
            // 150, and the ratio is then no longer kept.
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
            }

            setMeasuredDimension(width, height);
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = 0;

            if (mAspectRatio != -1f) {
                // For example height 200 with ratio 1.5 gives width 300.
                width = (int) (height * mAspectRatio);
            } else {
                if (getDrawable() == null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                width = height * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
            }

            // Same cap as in the height branch: an AT_MOST width limit wins over the ratio.
            if (widthMode == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
            }

            setMeasuredDimension(width, height);
        }
    }

    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
        // Measures again, so the new ratio changes the size of a view already laid out.
        requestLayout();
        // Also schedules a redraw.
        invalidate();
    }
}
