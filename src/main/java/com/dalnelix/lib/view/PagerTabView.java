/*
 * Draws a row of tappable page titles above a bottom strip image, and keeps both in step with a
 * ViewPager. setupWithViewPager builds one title per adapter page through update, then registers a
 * page-change listener and a data-set observer. onPageScrolled stores the left page index and
 * scroll fraction in mCurrentPosition and mPositionOffset, then requests layout. onMeasure and
 * onLayout read that shared state to resize the strip, slide it under the titles and blend the
 * title colours between two neighbouring pages. Tapping a title scrolls the pager to the index
 * stored in that title's tag.
 */
package com.dalnelix.lib.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.lib.R;
import com.dalnelix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有标题与下划线的TabView
 * 1、支持文字单行或多行显示
 * 2、支持下划可选择相等宽度或随当前选中标题宽度改变
 */
public class PagerTabView extends FrameLayout implements View.OnClickListener {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * A non-null listener means a pager was attached earlier, so setupWithViewPager must detach
     * from it before taking a new one.
     */
    private PagerTabListener mListener;
    private Observer mObserver;
    private ImageView mStrip;
    private LinearLayout mTitleLayout;

    /**
     * Holds one TextView per adapter page, and list index equals page position. Strip width and
     * position, title colours and click range checks all index into this list.
     */
    private List<TextView> mTitleTVList;
    private boolean mSingleLine;
    private boolean mHorizontalDivider;
    /**
     * The left page of the pair being scrolled, as reported by onPageScrolled, or the pager's
     * current item after update.
     */
    private int mCurrentPosition;
    /**
     * Fraction from 0 up to but not including 1 of the way from mCurrentPosition to the next page,
     * and 0 when settled.
     */
    private float mPositionOffset;

    private int mStripHeight;
    /**
     * Either a fixed pixel width of 0 or more, or one of the negative mode constants
     * STRIP_WIDTH_AVERAGE or STRIP_WIDTH_WITH_TITLE.
     */
    private int mStripWidth;
    /**
     * Pixels added to the strip width in every mode, including the fixed width.
     */
    private int mStripExtraWidth;
    private int mTextSize;
    private int mTextColorSelected;
    private int mTextColorUnselected;
    private int mVerticalPadding;
    private int mHorizontalPadding;

    /**
     * 划常宽度类型常量,值为-1；
     */
    public final int STRIP_WIDTH_AVERAGE = -1;

    /**
     * 划线宽度类型常量,值为-2；
     */
    public final int STRIP_WIDTH_WITH_TITLE = -2;

    /**
     * A colour resource id, not a colour value; it is resolved with getColor in init.
     */
    private final int DEFAULT_TEXT_COLOR_SELECTED = R.color.text_positive;

    private final int DEFAULT_TEXT_COLOR_UNSELECTED = R.color.text_negative;

    /**
     * In dp, converted to pixels with DensityUtil.dip2px, as is DEFAULT_STRIP_HEIGHT.
     */
    private final int DEFAULT_TEXT_SIZE = 14;

    private final int DEFAULT_STRIP_DRAWABLE = R.drawable.pager_tab_strip;

    private final int DEFAULT_STRIP_HEIGHT = 3;

    private final int DEFAULT_STRIP_WIDTH = STRIP_WIDTH_WITH_TITLE;

    /**
     * Interpolates between the selected and unselected text colours as the pager scrolls.
     */
    private ArgbEvaluator mArgbEvaluator;


    public PagerTabView(Context context) {
        this(context, null);
    }

    public PagerTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTabView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    public void setupWithViewPager(ViewPager viewPager) {
        // Uses the stored mAdapter rather than the old pager's current adapter, so the observer is
        // removed from the adapter it was registered on.
        if (mListener != null) {
            mViewPager.removeOnPageChangeListener(mListener);
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mViewPager = viewPager;
        // mViewPager is already replaced at this point, so a rejected pager still becomes the
        // stored one when this exception is thrown.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            throw new IllegalArgumentException("Can not set up a pager without adapter.");
        }

        // Builds the tabs before the listener and observer exist, so no callback fires against a
        // half-built list.
        update();
        mListener = new PagerTabListener();
        mObserver = new Observer();
        mAdapter = mViewPager.getAdapter();
        mViewPager.addOnPageChangeListener(mListener);
        mAdapter.registerDataSetObserver(mObserver);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure, so it reads the measured widths left by the previous pass;
        // the first pass may see zero widths.
        updateStripSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The strip translation depends on the strip width set during measure, so it must come
        // after onMeasure and before children are laid out.
        updateStripTranslation();
        updateTitle();
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int position = (int) (v.getTag());
            // Checks against the live adapter count, so a tag left over from before a data change
            // cannot select a missing page.
            if (position >= 0 && position < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(position, true);
            }
        }
    }


    /**
     * Reads styled attributes or falls back to defaults. Without attributes, mSingleLine and
     * mHorizontalDivider keep false and the horizontal padding is 0 dp, whereas the XML path
     * defaults to single line and 8 dp.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable stripDrawable = getResources().getDrawable(DEFAULT_STRIP_DRAWABLE);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerTabView);

            if (typedArray.hasValue(R.styleable.PagerTabView_stripDrawable)) {
                stripDrawable = typedArray.getDrawable(R.styleable.PagerTabView_stripDrawable);
            }

            mStripHeight = typedArray.getDimensionPixelSize(R.styleable.PagerTabView_stripHeight, DensityUtil.dip2px(context, DEFAULT_STRIP_HEIGHT));

            // stripWidth may be a dimension, such as "60dp", which becomes a pixel width. It may
            // also be an integer, where -1 selects average width and -2 follows the title width.
            if (typedArray.hasValue(R.styleable.PagerTabView_stripWidth)) {
                TypedValue typedValue = typedArray.peekValue(R.styleable.PagerTabView_stripWidth);
                if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                    mStripWidth = typedArray.getDimensionPixelSize(R.styleable.PagerTabView_stripWidth, 0);
                } else {
                    mStripWidth = typedArray.getInteger(R.styleable.PagerTabView_stripWidth, STRIP_WIDTH_WITH_TITLE);
                }
            } else {
                mStripWidth = STRIP_WIDTH_WITH_TITLE;
            }

            mSingleLine = typedArray.getBoolean(R.styleable.PagerTabView_singleLine, true);

            mHorizontalDivider = typedArray.getBoolean(R.styleable.PagerTabView_horizontalDivider, false);

            mStripExtraWidth = typedArray.getDimensionPixelSize(R.styleable.PagerTabView_stripExtraWidth, 0);

            mTextSize = typedArray.getDimensionPixelSize(R.styleable.PagerTabView_textSizeA, DensityUtil.dip2px(context, DEFAULT_TEXT_SIZE));

            mTextColorSelected = typedArray.getColor(R.styleable.PagerTabView_textColorSelected, getResources().getColor(DEFAULT_TEXT_COLOR_SELECTED));

            mTextColorUnselected = typedArray.getColor(R.styleable.PagerTabView_textColorUnselected, getResources().getColor(DEFAULT_TEXT_COLOR_UNSELECTED));

            mVerticalPadding = typedArray.getDimensionPixelSize(R.styleable.PagerTabView_verticalPadding, DensityUtil.dip2px(context, 8));

            mHorizontalPadding = typedArray.getDimensionPixelSize(R.styleable.PagerTabView_horizontalPadding, DensityUtil.dip2px(context, 8));

            typedArray.recycle();
        } else {
            mStripHeight = DensityUtil.dip2px(context, DEFAULT_STRIP_HEIGHT);
            mStripWidth = DEFAULT_STRIP_WIDTH;
            mStripExtraWidth = 0;
            mTextSize = DensityUtil.dip2px(context, DEFAULT_TEXT_SIZE);
            mTextColorSelected = getResources().getColor(DEFAULT_TEXT_COLOR_SELECTED);
            mTextColorUnselected = getResources().getColor(DEFAULT_TEXT_COLOR_UNSELECTED);
            mVerticalPadding = DensityUtil.dip2px(context, 8);
            mHorizontalPadding = DensityUtil.dip2px(context, 0);
        }

        mTitleLayout = new LinearLayout(context);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleLayout, titleParams);

        mStrip = new ImageView(context);
        mStrip.setScaleType(ImageView.ScaleType.FIT_XY);
        mStrip.setImageDrawable(stripDrawable);
        // Mode constants get a 1-pixel placeholder width until updateStripSize sets the real width
        // during measure. The strip sits at the bottom, at the left content edge, and is moved
        // only by translation.
        FrameLayout.LayoutParams stripParams = new FrameLayout.LayoutParams(
                mStripWidth >= 0 ? mStripWidth + mStripExtraWidth : 1,
                mStripHeight,
                Gravity.BOTTOM);
        addView(mStrip, stripParams);

        mTitleTVList = new ArrayList<>();
        mArgbEvaluator = new ArgbEvaluator();

        // For editor preview display
        if (isInEditMode()) {
            addTab("Title 1", mTextColorUnselected);
            addTab("Title 2", mTextColorSelected);
            addTab("Title 3", mTextColorUnselected);
            stripParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
    }

    /**
     * Wraps each title in a padded, clickable container whose tag is the list size before
     * insertion, which is the title's page index. Every container gets weight 1 and width 0 so all
     * tabs share the width equally, and updateStripTranslation relies on that equal share.
     */
    private void addTab(CharSequence title, int textColor) {
        FrameLayout viewGroup = new FrameLayout(getContext());
        viewGroup.setTag(mTitleTVList.size());
        viewGroup.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
        viewGroup.setOnClickListener(this);

        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setGravity(Gravity.CENTER);
        if (mSingleLine) {
            textView.setSingleLine();
        } else {
            textView.setLineSpacing(DensityUtil.dip2px(getContext(), 2), 1);
        }

        mTitleTVList.add(textView);

        // With dividers the text view fills the cell width, so its border background spans the
        // whole tab.
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                mHorizontalDivider ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        viewGroup.addView(textView, viewParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                FrameLayout.LayoutParams.MATCH_PARENT,
                1.0f);
        // After the add, the list size equals the page count only for the last tab, so every tab
        // but the last gets the right border. With 3 pages, tabs 1 and 2 get it and tab 3 does
        // not. No pager, as in edit mode, means no borders.
        if (mHorizontalDivider && mViewPager != null && mTitleTVList.size() != mViewPager.getAdapter().getCount()) {
            textView.setBackgroundResource(R.drawable.bg_white_right_border_grey);
        }
        mTitleLayout.addView(viewGroup, layoutParams);
    }


    /**
     * Rebuilds every title from the adapter and starts settled at the pager's current item with
     * offset 0, so only that title gets the selected colour.
     */
    private void update() {
        mCurrentPosition = mViewPager.getCurrentItem();
        mPositionOffset = 0f;
        mTitleLayout.removeAllViews();
        mTitleTVList.clear();

        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == mCurrentPosition) {
                addTab(adapter.getPageTitle(i), mTextColorSelected);
            } else {
                addTab(adapter.getPageTitle(i), mTextColorUnselected);
            }
        }
    }


    /**
     * In average mode the width is the content width divided by the tab count, plus the extra
     * width; 1080 px over 3 tabs gives 360. In title mode it interpolates from the current title's
     * width to the next title's width: 100 and 160 at offset 0.5 give 130 plus the extra width. A
     * fixed width is left unchanged.
     */
    private void updateStripSize() {
        ViewGroup.LayoutParams stripLayoutParams = mStrip.getLayoutParams();
        if (mStripWidth == STRIP_WIDTH_AVERAGE && !mTitleTVList.isEmpty()) {
            stripLayoutParams.width = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / mTitleTVList.size() + mStripExtraWidth;
            mStrip.setLayoutParams(stripLayoutParams);
        } else if (mStripWidth == STRIP_WIDTH_WITH_TITLE && !mTitleTVList.isEmpty()) {
            int leftWidth = mTitleTVList.get(mCurrentPosition).getMeasuredWidth();
            // The last tab has no right neighbour, so its own width is used as-is.
            if (mCurrentPosition == mTitleTVList.size() - 1) {
                stripLayoutParams.width = leftWidth + mStripExtraWidth;
            } else {
                int rightWidth = mTitleTVList.get(mCurrentPosition + 1).getMeasuredWidth();
                stripLayoutParams.width = (int) (leftWidth + mPositionOffset * (rightWidth - leftWidth)) + mStripExtraWidth;
            }
            mStrip.setLayoutParams(stripLayoutParams);
        }
    }

    /**
     * Each tab occupies layoutUnit pixels, and the strip is centred in the cell at position plus
     * offset. With 1080 px, 3 tabs, position 1, offset 0.5 and width 130, the translation is 1.5 ×
     * 360 + (360 − 130) / 2 = 655.
     */
    private void updateStripTranslation() {
        ViewGroup.LayoutParams stripLayoutParams = mStrip.getLayoutParams();
        final float layoutUnit = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / mTitleTVList.size();
        final float translateX = (mCurrentPosition + mPositionOffset) * layoutUnit + (layoutUnit - stripLayoutParams.width) / 2.0f;
        mStrip.setTranslationX(translateX);
    }

    /**
     * Fades the current title from the selected colour toward the unselected colour by the offset,
     * and the next title the other way. At offset 0.25 the current title is 25% and the next title
     * 75% of the way to the unselected colour.
     */
    private void updateTitle() {
        if (mCurrentPosition < 0 || mCurrentPosition >= mTitleTVList.size()) {
            return;
        }

        int color = (int) mArgbEvaluator.evaluate(mPositionOffset, mTextColorSelected, mTextColorUnselected);
        TextView textView = mTitleTVList.get(mCurrentPosition);
        textView.setTextColor(color);

        if (mCurrentPosition < mTitleTVList.size() - 1) {
            color = (int) mArgbEvaluator.evaluate(1 - mPositionOffset, mTextColorSelected, mTextColorUnselected);
            textView = mTitleTVList.get(mCurrentPosition + 1);
            textView.setTextColor(color);
        }

        // Only two titles are blended while scrolling, so titles passed over in a fast jump could
        // keep an in-between colour. Once scrolling settles, every title is reset to a clear
        // state.
        if (mPositionOffset == 0) {
            resetTitle(mCurrentPosition);
        }
    }

    private void resetTitle(int currentPosition) {
        for (int i = 0; i < mTitleTVList.size(); i++) {
            TextView textView = mTitleTVList.get(i);
            if (i == currentPosition) {
                textView.setTextColor(mTextColorSelected);
            } else {
                textView.setTextColor(mTextColorUnselected);
            }
        }
    }

    /**
     * Changes only the displayed text and ignores an out-of-range position. The next update() from
     * an adapter change replaces the text with getPageTitle again.
     */
    public void resetTitle(int position, String text) {
        if (position >= 0 && position < mTitleTVList.size()) {
            mTitleTVList.get(position).setText(text);
        }
    }

    /**
     * titles needs at least as many entries as there are tabs, or an
     * ArrayIndexOutOfBoundsException is thrown; extra entries are ignored.
     */
    public void resetTitle(String[] titles) {
        for (int i = 0; i < mTitleTVList.size(); i++) {
            mTitleTVList.get(i).setText(titles[i]);
        }
    }


    /**
     * Rebuilds all titles whenever the adapter reports a data change.
     */
    private class Observer extends DataSetObserver {

        @Override
        public void onChanged() {
            update();
        }
    }

    private class PagerTabListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the scroll state for the next layout pass; requestLayout reruns onMeasure and
            // onLayout, which move the strip and recolour the titles.
            mCurrentPosition = position;
            mPositionOffset = positionOffset;
            requestLayout();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Toggles only the selected view state. The text colours come from updateTitle, and
         * setting that state does not change the fixed colours set with setTextColor.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTitleTVList.size(); i++) {
                TextView titleTV = mTitleTVList.get(i);
                if (i == position) {
                    titleTV.setSelected(true);
                } else {
                    titleTV.setSelected(false);
                }
            }
        }
    }
}
