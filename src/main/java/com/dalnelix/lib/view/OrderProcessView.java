/*
 * Shows a horizontal strip of step items and keeps one item centred in the visible width. `update`
 * asks the subclass to build one child view per item through `addItem`, chaining each view to the
 * previous one. Each layout pass then records every item's horizontal bounds and the scroll
 * limits. Touches go through a gesture detector: drags feel more resistance past either edge, and
 * flings run on an `OverScroller` that `computeScroll` advances. When a release or fling ends, the
 * strip animates back inside the limits or centres the item under the middle of the visible width.
 */
package com.dalnelix.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.dalnelix.lib.util.DensityUtil;

import java.util.List;

/**
 * Subclasses only create item views; scrolling, snapping and bounds tracking are done here.
 */
public abstract class OrderProcessView extends RelativeLayout {

    private GestureDetectorCompat mDetector;

    private OverScroller mScroller;

    private Animator mEdgeAnimator;

    private Animator mItemAnimator;

    /**
     * Items in display order; `onLayout` writes their bounds, and `searchItem` expects those
     * bounds to increase from left to right.
     */
    private Item[] mItems;

    /**
     * Parallel to `mItems`: index i holds the view built for item i.
     */
    private View[] mItemViews;

    private int lineWidth;

    /**
     * How far an edge drag or fling may overshoot, set to a third of `visibleWidth` (1080 gives
     * 360).
     */
    private int overSize;

    /**
     * Width of the first item view plus its horizontal margins; only the first view is measured.
     */
    private int itemWidth;

    /**
     * The smaller of the display width and this view's width, so the centring maths uses what is
     * actually on screen.
     */
    private int visibleWidth;

    /**
     * scrollX that centres a first item starting at content x = 0; with visibleWidth 1080 and
     * itemWidth 200 this is -440.
     */
    private int scrollLeft;

    /**
     * scrollX that centres a last item ending at the content width; with width 2000, visibleWidth
     * 1080 and itemWidth 200 this is 1360.
     */
    private int scrollRight;

    /**
     * Set by any scroll or fling gesture, and cleared when a snap animation ends or no snap
     * movement is needed.
     */
    private boolean isMoving;

    /**
     * False between `update` and the next `onLayout`; the posted initial scroll waits on it.
     */
    private boolean itemsLaidOut;

    public OrderProcessView(Context context) {
        this(context, null);
    }

    public OrderProcessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Rebuilds every child from `itemList` and then scrolls towards the item marked current. The
     * Item objects are shared with the caller's list, and their bounds are later written in place.
     */
    public void update(List<Item> itemList) {
        if (mItems == null) {
            mItems = new Item[0];
        }
        mItems = itemList.toArray(new Item[0]);
        itemsLaidOut = false;

        mItemViews = new View[itemList.size()];

        removeAllViews();

        View preView = null;
        int currentItem = -1;

        for (int i = 0; i < mItems.length; i++) {
            Item item = mItems[i];

            // Each view is passed the one built before it, so `addItem` decides how views line up
            // relative to each other.
            preView = addItem(this, preView, item);

            mItemViews[i] = preView;

            // When several items are current, the last one found wins.
            if (item.status == Item.Status.current) {
                currentItem = i;
            }
        }

        // With no current item the last item is used; an empty list leaves -1, which the posted
        // task ignores.
        if (currentItem == -1) {
            currentItem = mItems.length - 1;
        }

        final int finalCurrentItem = currentItem;
        // Item bounds are only set by onLayout, so this retries every 16 ms until layout has run.
        // The duration grows with distance: dx = 200 gives 400 ms.
        post(new Runnable() {
            @Override
            public void run() {
                if (finalCurrentItem < 0) {
                    return;
                }
                if (itemsLaidOut) {
                    int dx = getScrollXByItemPosition(finalCurrentItem) - scrollLeft;
                    // The scroll starts from `scrollLeft`, not the current scroll position, and
                    // `computeScroll` drives it frame by frame.
                    mScroller.startScroll(scrollLeft, 0, dx, 0, dx / 2 + 300);
                    invalidate();
                } else {
                    postDelayed(this, 16);
                }
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured as UNSPECIFIED so the children can extend past the parent and there is
        // content to scroll; the height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On an up or cancel that the detector leaves unhandled, such as a release with no fling,
        // the snap below runs; after a fling, `computeScroll` snaps instead.
        boolean result = mDetector.onTouchEvent(event);
        if (!result && mItems != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (getScrollX() < scrollLeft) {
                startEdgeAnimate(true);
            } else if (getScrollX() > scrollRight) {
                startEdgeAnimate(false);
            } else {
                // Probes the content x under the middle of the visible width; -1 means that point
                // is in no item's bounds, and nothing is animated.
                int position = getItemPositionByScrollX(getScrollX() + visibleWidth / 2);

                if (position >= 0) {
                    startItemAnimate(position);
                }
            }

            result = true;
        }

        return result;
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling or `startScroll` is running; on the frame where it finishes,
        // the item under the centre is snapped into place.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();

            if (mScroller.isFinished() && mItems != null) {
                int position = getItemPositionByScrollX(getScrollX() + visibleWidth / 2);

                if (position >= 0) {
                    startItemAnimate(position);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if ((changed || !itemsLaidOut) && mItems != null && mItems.length > 0) {
            // The numbers in the field comments follow from this block, which reruns on every
            // changed layout.
            visibleWidth = Math.min(DensityUtil.getDisplay(getContext()).getWidth(), getWidth());

            View itemView = mItemViews[0];
            LayoutParams itemLayoutParams = (LayoutParams) itemView.getLayoutParams();

            // The scroll limits below are derived from this one item's width.
            itemWidth = itemView.getWidth() + itemLayoutParams.leftMargin + itemLayoutParams.rightMargin;

            scrollLeft = -(visibleWidth - itemWidth) / 2;
            scrollRight = getWidth() - (visibleWidth + itemWidth) / 2;
            overSize = visibleWidth / 3;

            for (int i = 0; i < mItems.length; i++) {
                View view = mItemViews[i];

                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

                // Bounds include margins and are in content coordinates, which can be compared
                // directly with scrollX + visibleWidth / 2.
                mItems[i].left = view.getLeft() - layoutParams.leftMargin;
                mItems[i].right = view.getRight() + layoutParams.rightMargin;
                mItems[i].center = (mItems[i].left + mItems[i].right) / 2;
            }
            // Lets the task posted by `update` start its scroll on its next retry.
            itemsLaidOut = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * Must add a view for `item` to `group` and return it; `preView` is null for the first item.
     */
    protected abstract View addItem(RelativeLayout group, @Nullable View preView, Item item);

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mDetector = new GestureDetectorCompat(context, new MyGestureListener());
        mScroller = new OverScroller(context);

        // Adds 16 dp above and below the items.
        int padding = DensityUtil.dip2px(context, 16);
        setPadding(0, padding, 0, padding);

        // scroll to first frame
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so it runs before the first draw only.
                getViewTreeObserver().removeOnPreDrawListener(this);

                // Layout has already run by now, so `scrollLeft` is set and the first item appears
                // centred.
                scrollTo(scrollLeft, 0);

                return true;
            }
        });
    }

    /**
     * Animates scrollX to one of the scroll limits over 300 ms, first cancelling any edge
     * animation still running.
     */
    private void startEdgeAnimate(boolean isLeft) {
        if (mEdgeAnimator != null) {
            mEdgeAnimator.cancel();
        }

        int targetScrollX = isLeft ? scrollLeft : scrollRight;

        // Already at the limit, so nothing moves and the gesture is treated as finished straight
        // away.
        if (targetScrollX == getScrollX()) {
            mEdgeAnimator = null;

            isMoving = false;
        } else {
            // Animates the `scrollX` property, which goes through the view's own scroll setter.
            mEdgeAnimator = ObjectAnimator.ofInt(this, "scrollX", targetScrollX);
            mEdgeAnimator.setDuration(300);
            mEdgeAnimator.setInterpolator(new AccelerateInterpolator());
            mEdgeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isMoving = false;
                }
            });
            mEdgeAnimator.start();
        }
    }

    /**
     * Same as the edge snap, but the target is the scrollX that centres the given item.
     */
    private void startItemAnimate(int itemPosition) {
        if (mItemAnimator != null) {
            mItemAnimator.cancel();
        }

        int targetScrollX = getScrollXByItemPosition(itemPosition);

        if (targetScrollX == getScrollX()) {
            mItemAnimator = null;

            isMoving = false;
        } else {
            mItemAnimator = ObjectAnimator.ofInt(this, "scrollX", targetScrollX);
            mItemAnimator.setDuration(300);
            mItemAnimator.setInterpolator(new AccelerateInterpolator());
            mItemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isMoving = false;
                }
            });
            mItemAnimator.start();
        }
    }

    private int getItemPositionByScrollX(int scrollX) {
        return searchItem(scrollX, 0, mItems.length - 1);
    }

    /**
     * scrollX that puts the item's centre in the middle of the visible width; a centre of 1100
     * with visibleWidth 1080 gives 560.
     */
    private int getScrollXByItemPosition(int itemPosition) {
        return mItems[itemPosition].center - visibleWidth / 2;
    }

    /**
     * Recursive binary search that returns the index whose inclusive [left, right] contains the
     * target, or -1. With bounds [0,200], [200,400], [400,600] and target 450, mid 1 ends at 400 <
     * 450, so the search goes to range 2..2 and returns 2.
     */
    private int searchItem(int targetScrollX, int start, int end) {
        int result;
        if (start == end) {
            if (targetScrollX >= mItems[start].left && targetScrollX <= mItems[start].right) {
                result = start;
            } else {
                result = -1;
            }
        } else {
            int mid = (start + end) / 2;
            if (mItems[mid].left > targetScrollX) {
                result = searchItem(targetScrollX, start, mid);
            } else if (mItems[mid].right < targetScrollX) {
                result = searchItem(targetScrollX, mid + 1, end);
            } else {
                result = mid;
            }
        }

        return result;
    }

    /**
     * Turns raw touches into drags and flings on this strip.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Touching the strip stops any snap in progress, so the finger takes over from the
            // current position.
            if (mEdgeAnimator != null && mEdgeAnimator.isRunning()) {
                mEdgeAnimator.cancel();
            }
            if (mItemAnimator != null && mItemAnimator.isRunning()) {
                mItemAnimator.cancel();
            }

            // Returning true here is what makes the detector deliver the later scroll and fling
            // callbacks.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isMoving = true;

            // A negative distanceX moves scrollX further below `scrollLeft`, so this only applies
            // when pulling further out. The step is scaled by 1 - (x / overSize)^2, floored at 0:
            // 180 px out with overSize 360 gives 0.75, and at 360 px or more the strip stops.
            if (getScrollX() < scrollLeft && distanceX < 0) {
                float x = Math.abs(scrollLeft - getScrollX());

                float y = (float) (-Math.pow(x / overSize, 2) + 1);

                distanceX *= Math.max(y, 0);
            } else if (getScrollX() > scrollRight && distanceX > 0) {
                float x = Math.abs(scrollRight - getScrollX());

                float y = (float) (-Math.pow(x / overSize, 2) + 1);

                distanceX *= Math.max(y, 0);
            }

            // The step is truncated to whole pixels.
            scrollBy((int) distanceX, 0);
            invalidate();

            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            isMoving = true;

            // How far past a limit the fling begins, or 0 when it begins inside the limits.
            int currentOverSize = 0;

            if (getScrollX() < scrollLeft) {
                currentOverSize = Math.abs(scrollLeft - getScrollX());
            } else if (getScrollX() > scrollRight) {
                currentOverSize = Math.abs(scrollRight - getScrollX());
            }

            // Velocity is negated because scrollX moves opposite to the finger. The overscroll
            // allowance is at least `overSize`, and larger if the fling already starts further
            // out.
            mScroller.fling(
                    getScrollX(),
                    getScrollY(),
                    -(int) velocityX,
                    0,
                    scrollLeft,
                    scrollRight,
                    0,
                    0,
                    Math.max(currentOverSize, overSize),
                    0);
            invalidate();

            return true;
        }
    }

    /**
     * Public display data, plus private bounds that only `onLayout` fills in.
     */
    public static class Item {

        /**
         * Only `current` is checked in this class, to choose the starting item.
         */
        public static enum Status {past, current, future}

        public String icon;

        public String text;

        public Status status;

        private int left;

        private int right;

        private int center;

        public Item() {
        }

        public Item(String icon, String text, Status status) {
            this.icon = icon;
            this.text = text;
            this.status = status;
        }
    }
}
