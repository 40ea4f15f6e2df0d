/*
 * Draws a page indicator as one circle per page. `PagerMarkView` passes each dot an offset from 0
 * to 1 that tells how close its page is to the current scroll position. That offset blends the
 * radius between the unselected and selected sizes and the colour between the two dot colours.
 * Measurement and drawing use the same interpolation, so each dot's slot fits the circle drawn in
 * it.
 */
package com.dalnelix.lib.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalnelix.lib.R;
import com.dalnelix.lib.util.DensityUtil;

public class PagerDotView extends PagerMarkView {

    private Paint mPaint;

    private int mDotRadius;

    private int mDotRadiusSelected;

    private int mDotColorSelected;

    private int mDotColorUnselected;

    private ArgbEvaluator evaluator;

    public PagerDotView(Context context) {
        this(context, null, 0);
    }

    public PagerDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attrs the default radius and colors are used.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerDotView);

            // Default is 3 dp; the selected radius defaults to this radius, so only the colour
            // changes unless it is set.
            mDotRadius = (int) typedArray.getDimension(R.styleable.PagerDotView_dotRadius, DensityUtil.dip2px(context, 3));
            mDotRadiusSelected = (int) typedArray.getDimension(R.styleable.PagerDotView_dotRadiusSelected, mDotRadius);
            mDotColorSelected = typedArray.getColor(R.styleable.PagerDotView_dotColorSelected, getResources().getColor(R.color.text_positive));
            mDotColorUnselected = typedArray.getColor(R.styleable.PagerDotView_dotColorUnselected, getResources().getColor(R.color.text_negative));

            typedArray.recycle();
        } else {
            mDotRadius = DensityUtil.dip2px(context, 3);
            mDotRadiusSelected = mDotRadius;
            mDotColorSelected = getResources().getColor(R.color.text_positive);
            mDotColorUnselected = getResources().getColor(R.color.text_negative);
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        evaluator = new ArgbEvaluator();
    }

    @Override
    protected int onMeasureWidth(int position, float offset) {
        // The diameter is interpolated by offset: radius 3 and selected radius 6 at offset 0.5
        // give (3 + 1.5) * 2 = 9.
        return (int) ((mDotRadius + (mDotRadiusSelected - mDotRadius) * offset) * 2);
    }

    @Override
    protected int onMeasureHeight(int position, float offset) {
        return (int) ((mDotRadius + (mDotRadiusSelected - mDotRadius) * offset) * 2);
    }

    @Override
    protected void onDraw(Canvas canvas, int position, float offset) {
        // Blends from the unselected colour at offset 0 to the selected colour at offset 1.
        mPaint.setColor((int) evaluator.evaluate(offset, mDotColorUnselected, mDotColorSelected));
        float radio = mDotRadius + (mDotRadiusSelected - mDotRadius) * offset;
        // The circle is centred at x = radius inside its own slot, and at y = the larger radius,
        // so all dots share one centre line.
        canvas.drawCircle(radio, Math.max(mDotRadius, mDotRadiusSelected), radio, mPaint);
    }
}
