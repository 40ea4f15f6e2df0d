/*
 * setTitle builds one TextView per title and tags each with its index. onClick reads that tag,
 * stores it in mSelect, recolours every tab through updateTabs and then calls the listener.
 * mSelect is the child index that onClick, updateTabs and dispatchDraw share. The bar is drawn in
 * dispatchDraw after the children and uses the selected child's left and right edges, so it
 * follows the layout.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.lib.R;
import com.dalnelix.lib.util.DensityUtil;

/**
 * A row of equally wide text tabs without a pager. The selected tab is drawn in the accent colour
 * with a bar under it; tapping another tab selects it and tells the listener.
 */
public class UnkownTabView extends LinearLayout implements View.OnClickListener {

    private int mSelect;
    private OnItemSelectListener mListener;
    private Paint mBarPaint;
    private int mBarHeight;
    private int mColorSelected;
    private int mColorUnselected;

    public UnkownTabView(Context context) {
        this(context, null);
    }

    public UnkownTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mColorSelected = getResources().getColor(R.color.main_color_blue);
        mColorUnselected = getResources().getColor(R.color.text_2);
        mBarHeight = DensityUtil.dip2px(context, 2);
        mBarPaint = new Paint();
        mBarPaint.setColor(mColorSelected);
    }

    /**
     * Builds one tab per title and selects the first. A tab with a sub title (subTitles may be
     * null) shows it as a second line.
     */
    public void setTitle(String[] titles, String[] subTitles) {
        removeAllViews();
        // A rebuilt row always starts on the first tab, and the listener is not told.
        mSelect = 0;
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            String text = titles[i];
            // subTitles may be shorter than titles or hold nulls; those tabs keep a single line.
            if (subTitles != null && i < subTitles.length && subTitles[i] != null) {
                text += "\n" + subTitles[i];
            }
            tab.setText(text);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = DensityUtil.dip2px(getContext(), 12);
            tab.setPadding(0, padding, 0, padding);
            // The index stored here is read back in onClick.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    public int getSelect() {
        return mSelect;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // A tap on the tab that is already selected changes nothing and does not call the
        // listener.
        if (position != mSelect) {
            mSelect = position;
            updateTabs();
            if (mListener != null) {
                mListener.onItemSelect(position);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Null when there are no tabs yet, and then no bar is drawn.
        View tab = getChildAt(mSelect);
        if (tab != null) {
            // The bar is mBarHeight (2 dp) tall, at the bottom of this layout, under the selected
            // tab.
            canvas.drawRect(tab.getLeft(), getHeight() - mBarHeight, tab.getRight(), getHeight(), mBarPaint);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast expects every child to be a TextView, as setTitle creates them.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == mSelect);
            tab.setTextColor(i == mSelect ? mColorSelected : mColorUnselected);
        }
        invalidate();
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
