/*
 * Draws coloured divider lines between RecyclerView items. getItemOffsets reserves the space: half
 * the size on every side of each item for grids with more than one span, or the full size after
 * every item but the last for linear lists. onDraw then fills those reserved strips with the
 * paint, skipping strips on the grid's outer edge. The edge helpers derive each item's row and
 * column from its adapter position and the span count.
 */
package com.prireno.hunlimaomerchant.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.prireno.hunlimaomerchant.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    //画笔
    private Paint mPaint;
    //Item间隔大小
    private int mItemSize = 1;

    //指定item size 和 颜色
    public DividerItemDecoration(Context context, int size, int colorId) {
        // size is in dp; applyDimension converts it to pixels and the cast truncates, so 1dp at
        // density 1.5 is 1.5 px, stored as 1.
        mItemSize = (int) TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP, size,
                context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // colorId goes straight to setColor, so it must be an ARGB colour value rather than a
        // resource id; the one-argument constructor resolves R.color.line itself.
        mPaint.setColor(colorId);
        mPaint.setStyle(Paint.Style.FILL);
    }

    //默认间隔1dp
    public DividerItemDecoration(Context context) {
        this(context, 1, context.getResources().getColor(R.color.line));
    }

    /**
     * 绘制间隔
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With a transparent colour all drawing is skipped, but getItemOffsets still reserves the
        // space, so blank gaps remain.
        if (mPaint.getColor() == Color.TRANSPARENT) return;
        int childCount = parent.getChildCount();
        // GridLayoutManager extends LinearLayoutManager, so a one-span grid fails this test, takes
        // the linear branch below and is drawn like a list.
        if (parent.getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1) {
            // Each item paints only its own half-size strips; between two neighbours the two
            // halves meet and fill the whole gap.
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);//获取某个childView
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                // Margins are added so each strip sits just outside the item's margin box, where
                // the decoration offsets were laid out.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();

                // Top strip, reaching across the left and right strips too, skipped for items in
                // the first visual row.
                if (!isTopChild(childView, parent)) {
                    int left = childView.getLeft() - params.leftMargin
                            - layoutManager.getLeftDecorationWidth(childView);
                    int right = childView.getRight() + params.rightMargin
                            + layoutManager.getRightDecorationWidth(childView);
                    int bottom = childView.getTop() - params.topMargin;
                    int top = bottom - layoutManager.getTopDecorationHeight(childView);
                    c.drawRect(left, top, right, bottom, mPaint);//ltrb
                }
                // The bottom strip is skipped for the last row and for the final item, so the
                // outer bottom edge stays undrawn.
                if (!isBottomChild(childView, parent) && !isLastChild(childView, parent)) {
                    int left = childView.getLeft() - params.leftMargin
                            - layoutManager.getLeftDecorationWidth(childView);
                    int right = childView.getRight() + params.rightMargin
                            + layoutManager.getRightDecorationWidth(childView);
                    int top = childView.getBottom() + params.bottomMargin;
                    int bottom = top + layoutManager.getBottomDecorationHeight(childView);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
                // Left strip, skipped for the first visual column.
                if (!isLeftChild(childView, parent)) {
                    int top = childView.getTop() - params.topMargin
                            - layoutManager.getTopDecorationHeight(childView);
                    int bottom = childView.getBottom() + params.bottomMargin
                            + layoutManager.getBottomDecorationHeight(childView);
                    int right = childView.getLeft() - params.leftMargin;
                    int left = right - layoutManager.getLeftDecorationWidth(childView);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
                // Right strip, skipped for the last visual column and the final item.
                if (!isRightChild(childView, parent) && !isLastChild(childView, parent)) {
                    int top = childView.getTop() - params.topMargin
                            - layoutManager.getTopDecorationHeight(childView);
                    int bottom = childView.getBottom() + params.bottomMargin
                            + layoutManager.getBottomDecorationHeight(childView);
                    int left = childView.getRight() + params.rightMargin;
                    int right = left + layoutManager.getRightDecorationWidth(childView);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // Vertical lists draw below every child; the last child's bottom decoration height is
            // zero, because getItemOffsets reserved nothing for it, so its rectangle is empty.
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    int left = childView.getLeft() - params.leftMargin;
                    int right = childView.getRight() + params.rightMargin;
                    int top = childView.getBottom() + params.bottomMargin;
                    int bottom = top + layoutManager.getBottomDecorationHeight(childView);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }else {
                // Horizontal lists draw to the right of each child, covering only its margin-box
                // height.
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    int top = childView.getTop() - params.topMargin;
                    int bottom = childView.getBottom() + params.bottomMargin;
                    int left = childView.getRight() + params.rightMargin;
                    int right = left + layoutManager.getRightDecorationWidth(childView);
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

    /**
     * 设置间隔偏移
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1) {
            // Integer halving: a 3 px size gives 1 px per side, so neighbours sit 2 px apart, and
            // a 1 px size gives 0, leaving no gap at all.
            int half = mItemSize / 2;
            outRect.set(half, half, half, half);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // The last item gets no offset, so no trailing line follows the list.
            if (!isLastChild(view, parent)) {
                if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, 0, 0, mItemSize);
                } else {
                    outRect.set(0, 0, mItemSize, 0);
                }
            }
        }
    }

    /**
     * 是否最后一个
     */
    private boolean isLastChild(View view, RecyclerView parent) {
        //获取ItemView的位置
        RecyclerView.LayoutManager recyclerViewLayoutManager = parent.getLayoutManager();
        //判断是不是最后一个item
        return recyclerViewLayoutManager.getPosition(view) == recyclerViewLayoutManager.getItemCount() - 1;
    }

    /**
     * 是否第1列
     */
    private boolean isLeftChild(View view, RecyclerView parent) {
        // In a horizontal grid the first spanCount positions fill the first visual column, so row
        // index 0 marks the left edge there.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            return getChildColumn(view, parent) == 0;
        } else {
            return getChildRow(view, parent) == 0;
        }
    }

    /**
     * 是否最后一列
     */
    private boolean isRightChild(View view, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // Column equals spanCount - 1; with span 3 that is positions 2, 5 and 8.
            return getChildColumn(view, parent) == layoutManager.getSpanCount() - 1;
        } else {
            // Compares with (itemCount - 1) / spanCount, for example 10 items with span 3 give 3, the
            // group holding position 9.
            return getChildRow(view, parent) == (layoutManager.getItemCount() - 1) / layoutManager.getSpanCount();
        }
    }

    /**
     * 是否第一行
     */
    private boolean isTopChild(View view, RecyclerView parent) {
        // In a horizontal grid the span index is the visual row, so column 0 is the top row.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            return getChildRow(view, parent) == 0;
        } else {
            return getChildColumn(view, parent) == 0;
        }
    }

    /**
     * 是否最后一行
     */
    private boolean isBottomChild(View view, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // Last row index is (itemCount - 1) / spanCount; with 10 items and span 3 that is 3,
            // so only position 9 counts as the bottom row.
            return getChildRow(view, parent) == (layoutManager.getItemCount() - 1) / layoutManager.getSpanCount();
        } else {
            return getChildColumn(view, parent) == layoutManager.getSpanCount() - 1;
        }
    }

    /**
     * 获取所在行数
     */
    private int getChildRow(View view, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        // Derived from the adapter position alone, which matches the layout only when every item
        // takes one span; position 7 with span 3 is row 2, and a position of -1 gives row 0.
        return parent.getChildAdapterPosition(view) / layoutManager.getSpanCount();
    }

    /**
     * 获取所在列数
     */
    private int getChildColumn(View view, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        // Position 7 with span 3 is column 1; a position of -1 gives -1, which matches no edge
        // test.
        return parent.getChildAdapterPosition(view) % layoutManager.getSpanCount();
    }
}
