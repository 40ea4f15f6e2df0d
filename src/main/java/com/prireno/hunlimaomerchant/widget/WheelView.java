/*
 * A ScrollView whose only child is a vertical LinearLayout of equal-height text rows: offset blank
 * rows, then the items, then offset blank rows. Scrolling to index times itemHeight therefore puts
 * that item in the middle row. While the wheel scrolls, onScrollChanged recolours the row nearest
 * the middle. After the finger lifts, scrollStopCheck polls until scrollY holds still, and then
 * snap aligns the wheel and reports the choice. setItems and setOffset rebuild every row.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. offset blank rows above and below let the first and last items
 * reach the middle row, which holds the selection. When a scroll by the user comes to rest the
 * wheel snaps to the nearest item and reports it if it changed.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int index, String item);
    }

    private LinearLayout itemsLayout;
    private List<String> items = new ArrayList<>();
    /**
     * With one blank row above and below, three rows show.
     */
    private int offset = 1;
    /**
     * An index into items; its row in the layout is child offset + selectedIndex.
     */
    private int selectedIndex;
    /**
     * 40dp in pixels, set in init; every target scroll position and the measured height are
     * multiples of it.
     */
    private int itemHeight;
    private OnWheelViewListener listener;

    /**
     * scrollY at the previous check; two equal readings 50 ms apart count as stopped.
     */
    private int lastScrollY;
    /**
     * Checks every 50 ms whether the scroll has stopped, then snaps.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            // A fling keeps scrollY changing, so the check reposts itself until it sees no
            // movement.
            if (getScrollY() == lastScrollY) {
                snap();
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    /**
     * The number of rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        refreshItems();
        requestLayout();
    }

    public void setItems(List<String> items) {
        // Copied, so later edits to the caller's list do not reach the wheel until setItems is
        // called again.
        this.items = new ArrayList<>(items);
        refreshItems();
    }

    /**
     * Selects an item without telling the listener.
     */
    public void setSeletion(int position) {
        selectedIndex = position;
        // Posting lets layout run first, since ScrollView clamps scrollTo to its child's size,
        // which is zero before layout. With itemHeight 120 px, position 2 scrolls to 240.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
        updateColors(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void refreshItems() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) itemsLayout.addView(createItem(""));
        for (String item : items) itemsLayout.addView(createItem(item));
        for (int i = 0; i < offset; i++) itemsLayout.addView(createItem(""));
        // An index left over from a longer list falls back to 0, which is also the result for an
        // empty list.
        if (selectedIndex >= items.size()) selectedIndex = 0;
        setSeletion(selectedIndex);
    }

    private TextView createItem(String text) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_2));
        textView.setText(text);
        return textView;
    }

    /**
     * Highlights the item in the middle row.
     */
    private void updateColors(int index) {
        for (int i = 0; i < items.size(); i++) {
            // Items start after the leading blank rows, so item i is child offset + i; blank rows
            // are never recoloured.
            TextView textView = (TextView) itemsLayout.getChildAt(offset + i);
            textView.setTextColor(getResources().getColor(i == index ? R.color.main_color_blue : R.color.text_3));
        }
    }

    private int nearestIndex() {
        // Rounds to the nearest row: with itemHeight 120, scrollY 170 gives 1.42, which rounds to
        // 1, and scrollY 190 gives 1.58, which rounds to 2.
        int index = Math.round(getScrollY() / (float) itemHeight);
        // Clamped to the item range. Callers check that items is not empty, because for an empty
        // list this still returns 0.
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private void snap() {
        if (items.isEmpty()) return;
        int index = nearestIndex();
        // smoothScrollTo does not pass through onTouchEvent, so it starts no further stop check.
        smoothScrollTo(0, index * itemHeight);
        // The listener hears only real changes. Snapping back onto a selection made by setSeletion
        // reports nothing.
        if (index != selectedIndex) {
            selectedIndex = index;
            updateColors(index);
            if (listener != null) listener.onSelected(index, items.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offers is replaced by exactly 2 × offset + 1 rows; with offset 1
        // and 120 px rows that is 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Colours follow the live position during drags and flings, before snap settles
        // selectedIndex.
        if (!items.isEmpty()) updateColors(nearestIndex());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts only on release, because a fling keeps scrolling after ACTION_UP and the
        // check waits it out.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            postDelayed(scrollStopCheck, 50);
        }
        // The event still reaches ScrollView, so dragging and flinging behave as usual.
        return super.onTouchEvent(ev);
    }
}
