/*
 * Eases a WheelView by a set pixel offset, running repeatedly on a timer. Each run moves
 * totalScrollY by a tenth of the offset still remaining, at least one pixel in its direction, and
 * sends message 1000 to redraw. When nothing remains, a wheel that does not loop is pinned inside
 * its end limits, the future is cancelled and message 3000 is sent.
 */
package com.prireno.hunlimaomerchant.widget.filter.lib;

import java.util.TimerTask;

/**
 * 弹性滚动
 */
final class SmoothScrollTimerTask extends TimerTask {

     /**
      * realTotalOffset条目偏移总和初始值
      */
     int                       realTotalOffset = Integer.MAX_VALUE;
     /**
      * 每次重绘偏移 = realTotalOffset * 0.1F
      */
     int                       realOffset      = 0;
     /**
      * Signed total in pixels to move; its sign sets the direction.
      */
     int                       offset;
     final WheelView           loopView;

     SmoothScrollTimerTask(WheelView loopview, int offset) {
          this.loopView = loopview;
          this.offset = offset;
     }

     @Override
     public final void run() {
          if (realTotalOffset == Integer.MAX_VALUE) {
               // Copied on the first run only, as the MAX_VALUE sentinel shows.
               realTotalOffset = offset;
          }
          // The cast truncates toward zero: 25 moves 2, 2, 2, 1, … and below 10 one pixel per run,
          // so the remainder always lands exactly on 0.
          realOffset = (int) ((float) realTotalOffset * 0.1F);
          // 当realOffset为0的时候
          if (realOffset == 0) {
               //realTotalOffset<0为负数  realOffset = -1
               if (realTotalOffset < 0) {
                    realOffset = -1;
               } else {
                    realOffset = 1;
               }
          }
          // 剩余偏移为0时结束滚动
          if (realTotalOffset == 0) {
               // Looping wheels have no ends, so only a non-looping wheel is pulled back inside
               // its top and bottom limits.
               if (!loopView.isLoop) {
                    float itemHeight = loopView.maxTextHeight * 1.4F;
                    if (loopView.totalScrollY <= (int) ((float) (-loopView.initPosition) * itemHeight)) {
                         loopView.totalScrollY = (int) ((float) (-loopView.initPosition) * itemHeight);
                         loopView.handler.sendEmptyMessage(1000);
                    } else if (loopView.totalScrollY >= (int) ((float) (loopView.getItemsCount() - 1 - loopView.initPosition)
                              * itemHeight)) {
                         loopView.totalScrollY = (int) ((float) (loopView.getItemsCount() - 1 - loopView.initPosition)
                                   * itemHeight);
                         loopView.handler.sendEmptyMessage(1000);
                    }
               }
               // The timer is stopped before message 3000 goes out, so no later run moves the
               // offset again.
               loopView.cancelFuture();
               loopView.handler.sendEmptyMessage(3000);
          } else {
               loopView.totalScrollY = loopView.totalScrollY + realOffset;
               loopView.handler.sendEmptyMessage(1000);
               // Reduced by the step just applied, so the steps add up to exactly the original
               // offset.
               realTotalOffset -= realOffset;
          }
     }

}
