/*
 * RecyclerView item decoration that reserves gaps around items and paints those gaps in one fill
 * color. Sizes and paddings are given in dp and converted to pixels when set, and each fluent
 * setter returns the same instance so calls can be chained. getItemOffsets reserves the space, and
 * onDraw paints rectangles into it by reading the reserved widths back from the layout manager. A
 * GridLayoutManager with more than one span takes the grid path, any other LinearLayoutManager
 * takes the list path, and other layout managers get neither offsets nor drawing. Subclasses
 * preset the sizes and narrow the setters' return type.
 */
package com.dalnelix.lib.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnelix.lib.util.DensityUtil;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared with subclasses as their default divider color.
     */
    protected static final int DEFAULT_COLOR = Color.parseColor("#f2f2f2");

    /**
     * Kept so the setters can convert dp to pixels after construction.
     */
    private Context mContext;
    /**
     * Gap in pixels between neighboring items; in grid mode it is split in half on every side of
     * each cell.
     */
    private int mMiddleSize;
    /**
     * Pixels before the first item in vertical lists, or left of it in horizontal lists; the grid
     * path ignores it.
     */
    private int mTopSize;
    /**
     * Pixels after the last item in vertical lists, or right of it in horizontal lists; the grid
     * path ignores it.
     */
    private int mBottomSize;
    private Paint mPaint;
    /**
     * Inset from both ends of each list divider; in horizontal lists the left value insets the top
     * and the right value insets the bottom.
     */
    private int mLeftPadding;
    private int mRightPadding;

    /**
     * Defaults to a 1dp gap between items, nothing at either end, and no padding.
     */
    public DividerDecoration(Context context) {
        this(context, 1, 0, 0, DEFAULT_COLOR, 0, 0);
    }

    public DividerDecoration allSize(int size) {
        // One dp value sets the middle, top and bottom gaps to the same pixel size.
        mMiddleSize = mTopSize = mBottomSize = DensityUtil.dip2px(mContext, size);
        return this;
    }

    public DividerDecoration middleSize(int size) {
        mMiddleSize = DensityUtil.dip2px(mContext, size);
        return this;
    }

    public DividerDecoration topSize(int size) {
        mTopSize = DensityUtil.dip2px(mContext, size);
        return this;
    }

    public DividerDecoration bottomSize(int size) {
        mBottomSize = DensityUtil.dip2px(mContext, size);
        return this;
    }

    public DividerDecoration color(@ColorInt int color) {
        // Changes the shared Paint, so every divider drawn afterwards uses the new color.
        mPaint.setColor(color);
        return this;
    }

    public DividerDecoration padding(int padding) {
        return padding(padding, padding);
    }

    public DividerDecoration padding(int leftPadding, int rightPadding) {
        mLeftPadding = DensityUtil.dip2px(mContext, leftPadding);
        mRightPadding = DensityUtil.dip2px(mContext, rightPadding);
        return this;
    }

    /**
     * Every size and padding argument is in dp; color is an ARGB int.
     */
    public DividerDecoration(Context context, int middleSize, int topSize, int bottomSize, @ColorInt int color,
                             int leftPadding, int rightPadding) {
        mContext = context;
        mMiddleSize = DensityUtil.dip2px(context, middleSize);
        mTopSize = DensityUtil.dip2px(context, topSize);
        mBottomSize = DensityUtil.dip2px(context, bottomSize);
        // A plain fill, so each rectangle covers exactly the gap that getItemOffsets reserved.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mLeftPadding = DensityUtil.dip2px(context, leftPadding);
        mRightPadding = DensityUtil.dip2px(context, rightPadding);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached (visible) children are painted, not every adapter item.
        final int childCount = parent.getChildCount();
        // The grid path needs more than one span; a one-span GridLayoutManager is drawn like a
        // list.
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Divider top.
                if (!isTopChild(child, parent)) {
                    // Fills the top gap of every cell not in the first row. The rectangle is
                    // widened by the left and right gaps so crossing dividers join: a child with
                    // top 100, no margin and a 5px top gap gets a rectangle from y 95 to 100.
                    int left = child.getLeft() - params.leftMargin - layoutManager.getLeftDecorationWidth(child);
                    int right = child.getRight() + params.rightMargin + layoutManager.getRightDecorationWidth(child);
                    int bottom = child.getTop() - params.topMargin;
                    int top = bottom - layoutManager.getTopDecorationHeight(child);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
                // Divider bottom.
                if (!isBottomChild(child, parent) && !isLastChild(child, parent)) {
                    // Skipped on the bottom row and on the final item, so no strip is painted
                    // below the grid's last cell.
                    int left = child.getLeft() - params.leftMargin - layoutManager.getLeftDecorationWidth(child);
                    int right = child.getRight() + params.rightMargin + layoutManager.getRightDecorationWidth(child);
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + layoutManager.getBottomDecorationHeight(child);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
                // Divider left.
                if (!isLeftChild(child, parent)) {
                    // Fills the left gap of every cell not on the leading edge, stretched over the
                    // top and bottom gaps.
                    int top = child.getTop() - params.topMargin - layoutManager.getTopDecorationHeight(child);
                    int bottom = child.getBottom() + params.bottomMargin + layoutManager.getBottomDecorationHeight(child);
                    int right = child.getLeft() - params.leftMargin;
                    int left = right - layoutManager.getLeftDecorationWidth(child);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
                // Divider right.
                if (!isRightChild(child, parent) && !isLastChild(child, parent)) {
                    // Skipped for the final item, so no strip trails it in a partly filled last
                    // row or column.
                    int top = child.getTop() - params.topMargin - layoutManager.getTopDecorationHeight(child);
                    int bottom = child.getBottom() + params.bottomMargin + layoutManager.getBottomDecorationHeight(child);
                    int left = child.getRight() + params.rightMargin;
                    int right = left + layoutManager.getRightDecorationWidth(child);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // A GridLayoutManager with one span also reaches this branch, because it extends
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Padding pulls both ends of the horizontal divider in from the child's margin
                    // box.
                    int left = child.getLeft() - params.leftMargin + mLeftPadding;
                    int right = child.getRight() + params.rightMargin - mRightPadding;
                    // Divider bottom.
                    int top = child.getBottom() + params.bottomMargin;
                    // Fills the gap below every visible child; for the last item that gap is
                    // mBottomSize, for the others mMiddleSize.
                    int bottom = top + layoutManager.getBottomDecorationHeight(child);
                    c.drawRect(left, top, right, bottom, mPaint);
                    // The first attached child is not always item 0; getItemOffsets gives a
                    // nonzero top gap only to item 0 or a lone item, so otherwise this rectangle
                    // has zero height and paints nothing.
                    if (i == 0) {
                        // Divider above the first visible child.
                        bottom = child.getTop() - params.topMargin;
                        top = bottom - layoutManager.getTopDecorationHeight(child);
                        c.drawRect(left, top, right, bottom, mPaint);
                    }
                }

            } else {
                // Horizontal lists mirror the vertical case: dividers are vertical strips to the
                // right of each child.
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Padding insets the strip's top and bottom ends here, not its left and right.
                    int top = child.getTop() - params.topMargin + mLeftPadding;
                    int bottom = child.getBottom() + params.bottomMargin - mRightPadding;
                    // The right gap is mMiddleSize between items and mBottomSize after the last
                    // one.
                    int left = child.getRight() + params.rightMargin;
                    int right = left + layoutManager.getRightDecorationWidth(child);
                    c.drawRect(left, top, right, bottom, mPaint);
                    // Leading strip before the first visible child; it has zero width unless that
                    // child is item 0 or the only item.
                    if (i == 0) {
                        right = child.getLeft() - params.leftMargin;
                        left = right - layoutManager.getLeftDecorationWidth(child);
                        c.drawRect(left, top, right, bottom, mPaint);
                    }
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1) {
            // Neighbors together get the full middle size: with 10px each cell reserves 5px per
            // side, giving 10px between cells and 5px at the outer edges. Integer division drops
            // an odd pixel, so 3px gives 1px per side.
            int halfItemSize = mMiddleSize / 2;
            outRect.set(halfItemSize, halfItemSize, halfItemSize, halfItemSize);

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Each list item reserves only the gap after it, plus the leading gap for the first
            // item, so each gap is counted once.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            int left = 0, top = 0, right = 0, bottom = 0;
            // Item count comes from the RecyclerView state, while isFirstChild and isLastChild
            // compare against the layout manager.
            int itemCount = state.getItemCount();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // A lone item gets both end gaps and no middle gap.
                if (itemCount == 1) {
                    top = mTopSize;
                    bottom = mBottomSize;

                } else if (isFirstChild(view, parent)) {
                    // The first item takes the leading gap and the middle gap below it.
                    top = mTopSize;
                    bottom = mMiddleSize;

                } else if (isLastChild(view, parent)) {
                    // The last item takes only the trailing gap; the middle gap above it was
                    // reserved by the item before it.
                    bottom = mBottomSize;

                } else {
                    bottom = mMiddleSize;
                }

            } else {
                // Horizontal lists reuse the top and bottom sizes as the left and right gaps.
                if (itemCount == 1) {
                    left = mTopSize;
                    right = mBottomSize;

                } else if (isFirstChild(view, parent)) {
                    left = mTopSize;
                    right = mMiddleSize;

                } else if (isLastChild(view, parent)) {
                    right = mBottomSize;

                } else {
                    right = mMiddleSize;
                }
            }
            outRect.set(left, top, right, bottom);
        }
    }

    /**
     * True only for the item at adapter-layout position 0, whichever child is attached first.
     */
    private boolean isFirstChild(View view, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager.getPosition(view) == 0;
    }

    /**
     * With 5 items the last child is the one at position 4.
     */
    private boolean isLastChild(View view, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager.getPosition(view) == layoutManager.getItemCount() - 1;
    }

    /**
     * In a vertical grid the leading cells have position % span == 0 (with 3 spans: 0, 3, 6); in a
     * horizontal grid the spans stack down, so the leading cells are the first group, position /
     * span == 0 (0, 1, 2).
     */
    private boolean isLeftChild(View view, RecyclerView parent) {
        boolean result = true;
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (getChildColumn(view, parent) != 0) {
                result = false;
            }
        } else {
            if (getChildRow(view, parent) != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * In a vertical grid the trailing column is span - 1; in a horizontal grid it is the last
     * group, (itemCount - 1) / span, so 7 items in 3 spans put positions 6 to 8 in group 2.
     */
    private boolean isRightChild(View view, RecyclerView parent) {
        boolean result = true;
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (getChildColumn(view, parent) != layoutManager.getSpanCount() - 1) {
                result = false;
            }
        } else {
            if (getChildRow(view, parent) != (layoutManager.getItemCount() - 1) / layoutManager.getSpanCount()) {
                result = false;
            }
        }

        return result;
    }

    /**
     * In a vertical grid the top row is position / span == 0; in a horizontal grid the top is the
     * first span slot, position % span == 0.
     */
    private boolean isTopChild(View view, RecyclerView parent) {
        boolean result = true;
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (getChildRow(view, parent) != 0) {
                result = false;
            }
        } else {
            if (getChildColumn(view, parent) != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * In a vertical grid the bottom row is (itemCount - 1) / span, e.g. row 2 for 7 items in 3
     * spans; in a horizontal grid it is span slot span - 1.
     */
    private boolean isBottomChild(View view, RecyclerView parent) {
        boolean result = true;
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (getChildRow(view, parent) != (layoutManager.getItemCount() - 1) / layoutManager.getSpanCount()) {
                result = false;
            }
        } else {
            if (getChildColumn(view, parent) != layoutManager.getSpanCount() - 1) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Row and column come from the adapter position alone, so they match the screen only when
     * every item takes one span: position 7 in 3 spans is row 2, column 1.
     */
    private int getChildRow(View view, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        return parent.getChildAdapterPosition(view) / layoutManager.getSpanCount();
    }

    private int getChildColumn(View view, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        return parent.getChildAdapterPosition(view) % layoutManager.getSpanCount();
    }
}
