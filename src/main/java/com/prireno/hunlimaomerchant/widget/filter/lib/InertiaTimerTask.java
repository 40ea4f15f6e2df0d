/*
 * Runs repeatedly on a timer to give a WheelView a decelerating fling. The first run caps the
 * starting velocity at ±2000, then each run moves totalScrollY by velocity × 10 / 1000, cuts the
 * speed by 20 and sends message 1000 to the view's handler. Once the speed is at most 20 it
 * cancels the future and sends 2000 instead. On a wheel that does not loop, reaching either end
 * pins the offset there.
 */
package com.prireno.hunlimaomerchant.widget.filter.lib;

import java.util.TimerTask;

/**
 * 惯性滚动
 */
final class InertiaTimerTask extends TimerTask {

     /**
      * 当前速度，Integer.MAX_VALUE 表示尚未初始化
      */
     float                       currentVelocity = Integer.MAX_VALUE;

     /**
      * 初始速度
      */
     final float                 velocityY;

     final WheelView loopView;

     InertiaTimerTask(WheelView loopview, float velocityY) {
          super();
          this.loopView = loopview;
          this.velocityY = velocityY;
     }

     @Override
     public final void run() {
          // The MAX_VALUE sentinel marks the first run; for example a velocity of -3500 starts at
          // -2000, while 800 is kept as is.
          if (currentVelocity == Integer.MAX_VALUE) {
               if (Math.abs(velocityY) > 2000F) {
                    if (velocityY > 0.0F) {
                         currentVelocity = 2000F;
                    } else {
                         currentVelocity = -2000F;
                    }
               } else {
                    currentVelocity = velocityY;
               }
          }

          if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
               loopView.cancelFuture();
               loopView.handler.sendEmptyMessage(2000);
               return;
          }
          // Distance for 10 ms at a per-second velocity, truncated: 2000 gives 20 pixels per run;
          // subtracting means a positive velocity lowers totalScrollY.
          int i = (int) (currentVelocity * 10F / 1000.0F);
          loopView.totalScrollY -= i;
          if (!loopView.isLoop) {
               float itemHeight = loopView.maxTextHeight * 1.4F;
               // Limits are -initPosition × itemHeight at the top and (count - 1 - initPosition) ×
               // itemHeight at the bottom; with initPosition 2 and itemHeight 50 the top is -100.
               if (loopView.totalScrollY <= (int) ((float) (-loopView.initPosition) * itemHeight)) {
                    // Setting 40 and then taking 20 below leaves 20, so the next run stops the
                    // fling; -40 at the other end gives -20 the same way.
                    currentVelocity = 40F;
                    loopView.totalScrollY = (int) ((float) (-loopView.initPosition) * itemHeight);
               } else if (loopView.totalScrollY >= (int) ((float) (loopView.getItemsCount() - 1 - loopView.initPosition)
                         * itemHeight)) {
                    loopView.totalScrollY = (int) ((float) (loopView.getItemsCount() - 1 - loopView.initPosition)
                              * itemHeight);
                    currentVelocity = -40F;
               }
          }
          if (currentVelocity < 0.0F) {
               currentVelocity += 20F;
          } else {
               currentVelocity -= 20F;
          }
          // Sent after every movement so the view redraws at the new offset.
          loopView.handler.sendEmptyMessage(1000);
     }
}
