/*
 * Draws one mark per `ViewPager` page in a row, with `mMargin` between marks, leaving each mark's
 * size and look to subclasses. Each mark is given an offset from 0 to 1 that says how near its
 * page is to the pager's current scroll position. `setupWithViewpager` takes the page count and
 * position, then listens to page scrolls and adapter changes, which update the position or count
 * and redraw. When the pager implements `LoopImageViewPagerInterface`, its adapter is treated as
 * holding two extra wrap-around pages, and these are mapped back onto the real marks.
 */
package com.dalnelix.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.View;

import com.dalnelix.lib.R;
import com.dalnelix.lib.interfaces.LoopImageViewPagerInterface;

public abstract class PagerMarkView extends View {

    private int mMargin;

    private ViewPager mPager;

    private PagerAdapter mAdapter;

    private ViewPagerListener mListener;

    private ChangeObserver mObserver;

    /**
     * Number of marks, excluding the two extra pages in loop mode.
     */
    private int mPagerCount = 0;

    /**
     * Index of the current mark; -1 until a pager is attached.
     */
    private int mPagerPosition = -1;

    /**
     * Fraction of the way from the current page to the next, from `onPageScrolled`.
     */
    private float mPagerOffset = 0;

    private boolean isLoop;

    public PagerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    public PagerMarkView(Context context) {
        this(context, null, 0);
    }

    public PagerMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerMarkView);

            // Default is 10 pixels, also with no attrs.
            mMargin = typedArray.getDimensionPixelSize(R.styleable.PagerMarkView_markMargin, 10);

            typedArray.recycle();
        } else {
            mMargin = 10;
        }

        // The layout editor shows five marks with the second selected.
        if (isInEditMode()) {
            mPagerCount = 5;
            mPagerPosition = 1;
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                if (mPagerCount <= 0) {
                    width = 0;
                } else {
                    for (int i = 0; i < mPagerCount; i++) {
                        width += onMeasureWidth(i, getOffset(i));
                    }

                    width += mMargin * (mPagerCount - 1);
                }

                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);

                break;
        }

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                if (mPagerCount <= 0) {
                    height = 0;
                } else {
                    for (int i = 0; i < mPagerCount; i++) {
                        height = Math.max(height, onMeasureHeight(i, getOffset(i)));
                    }
                }

                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);

                break;
        }

        setMeasuredDimension(width, height);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // Each mark is drawn with its left edge at the canvas origin, then the canvas moves right
        // by that mark's width plus the margin.
        for (int i = 0; i < mPagerCount; i++) {
            float offset = getOffset(i);

            onDraw(canvas, i, offset);

            int wight = onMeasureWidth(i, offset);

            canvas.translate(mMargin + wight, 0);
        }
    }

    /**
     * Throws if the pager has no adapter. Calling again with the same pager does nothing; a new
     * pager detaches the listener and observer from the old one first.
     */
    public void setupWithViewpager(ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("Can not set up a pager without adapter.");
        }

        if (mPager != viewPager) {
            if (mPager != null) {
                mPager.removeOnPageChangeListener(mListener);
                mAdapter.unregisterDataSetObserver(mObserver);
            }

            mPager = viewPager;

            isLoop = viewPager instanceof LoopImageViewPagerInterface;

            // Reads count and position straight from the pager, so it can run before `mAdapter` is
            // assigned.
            update();

            mListener = new ViewPagerListener();
            mObserver = new ChangeObserver();
            mAdapter = viewPager.getAdapter();
            viewPager.addOnPageChangeListener(mListener);
            mAdapter.registerDataSetObserver(mObserver);
        }
    }

    private void update() {
        setCount(mPager.getAdapter().getCount());
        setPosition(mPager.getCurrentItem(), 0);
    }

    public void setCount(int count) {
        // Loop adapters count two extra pages, so an adapter count of 7 gives 5 marks. With 0 or 1
        // marks the view is hidden but keeps its space, unless the caller has set it GONE.
        mPagerCount = isLoop ? count - 2 : count;
        if (getVisibility() != GONE) {
            setVisibility(mPagerCount <= 1 ? INVISIBLE : VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    /**
     * In loop mode, adapter page 0 maps to the last mark, the last adapter page maps to mark 0,
     * and every other page shifts down by one. With an adapter count of 7: page 0 → 4, page 6 → 0,
     * page 3 → 2.
     */
    private void setPosition(int position, float offset) {
        if (isLoop) {
            if (position == 0) {
                mPagerPosition = mPager.getAdapter().getCount() - 3;
            } else if (position == mPager.getAdapter().getCount() - 1) {
                mPagerPosition = 0;
            } else {
                mPagerPosition = position - 1;
            }
        } else {
            mPagerPosition = position;
        }

        mPagerOffset = offset;

        try {
            invalidate();
        } catch (AndroidRuntimeException e) {
            // fall back to a posted invalidate when a direct one is rejected
            postInvalidate();
        }
    }

    /**
     * Returns 1 at the current position and falls linearly to 0 at one page away. At position 2
     * with offset 0.25, mark 2 gets 0.75, mark 3 gets 0.25 and the rest get 0.
     */
    private float getOffset(int i) {
        float offset = i - (mPagerPosition + mPagerOffset);

        if (offset > 1 || offset < -1) {
            offset = 0;
        } else {
            offset = 1 - Math.abs(offset);
        }

        // in loop mode, scrolling past the last page moves towards the first mark
        if (isLoop && i == 0 && mPagerPosition == mPagerCount - 1 && mPagerOffset > 0) {
            // For example, with 5 marks at position 4 and offset 0.3, mark 0 gets 0.3 while mark 4
            // gets 0.7.
            offset = mPagerOffset;
        }

        return offset;
    }

    /**
     * Also used as the advance in `onDraw`, so it sets the horizontal spacing as well as the
     * measured width.
     */
    protected abstract int onMeasureWidth(int position, float offset);

    /**
     * Only the largest value across all marks is used, as the height.
     */
    protected abstract int onMeasureHeight(int position, float offset);

    protected abstract void onDraw(Canvas canvas, int position, float offset);

    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        int selectPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Keeps the marks following the finger mid-scroll.
            setPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // apply the selected page only once scrolling has settled
                setPosition(mPager.getCurrentItem(), 0);
            }
        }
    }

    private class ChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Re-reads the adapter count and current page whenever the adapter's data changes,
            // resetting the offset to 0.
            update();
        }
    }
}
