/*
 * Draws adapter items as centred text rows, with the selected row between two lines in the middle.
 * The position is initPosition plus totalScrollY pixels. Drags change totalScrollY directly, while
 * flings and releases go through schedule, which cancels any earlier task before starting the next
 * one. getCurrentItem rounds the scroll to whole items, and onDraw splits it into whole rows plus
 * a pixel offset. onDetachedFromWindow stops the timer and drops queued messages, and the next
 * schedule call builds a new timer.
 */
package com.prireno.hunlimaomerchant.widget.filter.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.filter.adapter.WheelAdapter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A drawn wheel of the adapter's items. totalScrollY is the scroll in pixels from initPosition,
 * one item being maxTextHeight * 1.4 high; a fling runs InertiaTimerTask and a release or the end
 * of a fling runs SmoothScrollTimerTask, which settles on the nearest item. The tasks tick every
 * 10 ms on a timer thread and post to handler: 1000 redraw, 2000 fling ended, 3000 settled.
 */
public class WheelView extends View {
    /**
     * onMeasure makes the view this many rows high; onDraw draws one extra row past each edge.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * The handler is bound to the main looper, so redraws and smoothScroll run on the UI thread
     * even though the tasks post from the timer thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    smoothScroll();
                    break;
                case 1000:
                case 3000:
                    invalidate();
                    break;
            }
        }
    };
    /**
     * These fields are package-private, so the timer tasks in this package can reach them; a
     * positive value shows higher indices, because dragging up increases it.
     */
    int totalScrollY;
    boolean isLoop;
    int maxTextHeight;
    int initPosition;

    private WheelAdapter<?> adapter;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    /**
     * The timer is created lazily as a daemon thread, and onDetachedFromWindow cancels it and sets
     * it to null.
     */
    private Timer timer;
    private TimerTask task;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimension(R.dimen.text_1));
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size in whole pixels sets the row height: 40 px of text gives 56 px rows and a
        // 280 px tall view.
        maxTextHeight = (int) paint.getTextSize();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling replaces whatever task is running.
                schedule(new InertiaTimerTask(WheelView.this, velocityY));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setCurrentItem(int index) {
        // The running task is cancelled so it cannot move the wheel away from the new index, and
        // the scroll is zeroed so the index is exact.
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        // The division is in floats: with initPosition 3, a scroll of 90 and a height of 56, 1.607
        // rounds to 2, giving index 5. On a looping wheel with a count of 12, an index of -1 wraps
        // to 11.
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        int count = getItemsCount();
        return isLoop ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        TimerTask current = task;
        if (current != null) {
            // The task field keeps pointing at the cancelled task until schedule replaces it.
            current.cancel();
        }
    }

    private float itemHeight() {
        return maxTextHeight * 1.4F;
    }

    private void schedule(TimerTask next) {
        // Cancelling first means at most one of this view's tasks stays scheduled; it then runs
        // now and every 10 ms after.
        cancelFuture();
        if (timer == null) {
            timer = new Timer(true);
        }
        task = next;
        timer.schedule(next, 0, 10);
    }

    /**
     * Settles on the item nearest to the current scroll.
     */
    private void smoothScroll() {
        // The target is the nearest multiple of the row height. A scroll of 90 with height 56
        // targets 112, a move of 22; a scroll of -30 targets -56, a move of -26.
        int target = (int) (Math.round(totalScrollY / itemHeight()) * itemHeight());
        schedule(new SmoothScrollTimerTask(this, target - totalScrollY));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Without this, a queued 2000 message would call smoothScroll and start a new timer for a
        // view that is no longer shown.
        handler.removeCallbacksAndMessages(null);
        // A settle cut short by the dismissal ends on the nearest item, so a reopened picker shows
        // it aligned.
        totalScrollY = (int) (Math.round(totalScrollY / itemHeight()) * itemHeight());
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores heightMeasureSpec, while the width follows the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2F;
        // floor keeps the offset in [0, itemHeight) for negative scrolls too: -20 with height 56
        // gives change -1 and offset 36, so item initPosition is drawn 20 px below the centre.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;

        paint.setColor(getResources().getColor(R.color.line));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Rows -3..3 are drawn, one beyond each visible edge, so rows sliding in are already
        // painted.
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = initPosition + change + row;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + row * itemHeight - offset;
            // Only a row within half a row of the centre gets the strong colour, and at most one
            // row can be that close.
            paint.setColor(getResources().getColor(Math.abs(y - centerY) < itemHeight / 2 ? R.color.text_1 : R.color.text_3));
            // Shifting the baseline by -(ascent+descent)/2 centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2F, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector takes a fling, the switch is skipped, so the release does not start
        // smoothScroll over the inertia task.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // This keeps enclosing scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // whole pixels only; the rest is kept in lastY
                int dy = (int) (lastY - event.getRawY());
                totalScrollY += dy;
                // With lastY at 100.0 and a raw Y of 97.4, dy is 2, the scroll grows by 2 and
                // lastY becomes 98.0, so the 0.6 is counted on the next move.
                lastY -= dy;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll();
                break;
        }
        // The view always claims the event, so it receives the rest of the gesture.
        return true;
    }
}
