/*
 * Plays a looping frame animation on a transparent SurfaceView, drawing one bitmap resource per
 * frame on a background thread. Subclasses supply the frame count, the time per frame in
 * milliseconds and the first drawable id, and frames are read from consecutive resource ids
 * starting there. start() creates a DrawThread and starts it from a posted Runnable; stop() or
 * detaching from the window clears runFlag. A thread also exits once drawThread points to another
 * thread, so a newer start() takes over from an older loop. The surface callbacks do nothing, and
 * a null canvas simply skips that pass.
 */
package com.prireno.hunlimaomerchant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class FrameAnimationView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    /**
     * Shared between the UI thread, which sets it, and the draw thread, which polls it, hence
     * volatile.
     */
    public  volatile boolean runFlag;
    protected abstract int getFrameCount();
    protected abstract int getDuration();
    protected abstract int getFirstDrawableId();
    /**
     * These initializers call the abstract getters while this class is being constructed, before a
     * subclass's own fields are set, so implementations must return values that do not depend on
     * subclass fields.
     */
    private final int frameCount=getFrameCount();
    private final int firstDrawableId=getFirstDrawableId();
    private final int duration=getDuration();
    /**
     * The draw loop compares itself with this field, letting a newly started thread make any older
     * one stop.
     */
    private volatile DrawThread drawThread;
    public FrameAnimationView(Context context) {
        super(context);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void start() {
        // A second start() while running is ignored; after stop() a fresh thread is made and
        // recorded before it runs.
        if (!runFlag) {
            runFlag = true;
            DrawThread thread = new DrawThread();
            drawThread = thread;
            post(() -> thread.start());
        }
    }

    /**
     * Only clears the flag; the current frame, including its sleep, finishes before the thread
     * leaves its loop.
     */
    public void stop() {
        runFlag = false;
    }

    /**
     * 初始化。
     */
    private void init() {
        // 设置画布  背景透明
        setZOrderOnTop(true);
        holder = getHolder();
        // Together with setZOrderOnTop, the transparent format lets areas with no frame pixels
        // show what lies beneath.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        drawThread = new DrawThread();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 动画线程。
     */
    private class DrawThread extends Thread {

        public DrawThread() {
        }

        // 线程消息循环体
        public void run() {
            Resources resources = getResources();
            Canvas c = null;
            int i = 0;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.outWidth = getWidth();
            opts.outHeight = getHeight();
            // RGB_565 uses two bytes per pixel and has no alpha channel, so each decoded frame
            // covers its area opaquely.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            while (runFlag && drawThread == this) {
                try {
                    long start = System.currentTimeMillis();
                        // Relies on frame resources having consecutive ids: frame i is
                        // firstDrawableId + i.
                        Bitmap tempBitmap = BitmapFactory.decodeResource(resources, firstDrawableId + i, opts);
                        c = holder.lockCanvas();
                        // With no canvas the frame index is not advanced, so the same frame is
                        // tried again on the next pass.
                        if (c == null) {
                            continue;
                        }
                        // 清除上一帧
                        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // A null source rect draws the whole bitmap, scaled to fill the view's
                        // current size.
                        c.drawBitmap(tempBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
                        tempBitmap.recycle();
                        i++;
                        if (i >= frameCount) {
                            i = 0;
                        }
                        long end = System.currentTimeMillis();
                        // Keeps each frame near duration: with duration 100 and a draw taking 30
                        // ms the thread sleeps 70 ms, and with a draw of 100 ms or more it does
                        // not sleep.
                        if (duration > end - start) {
                            Thread.sleep(duration - (end - start));
                        }
                } catch (Exception e) {
                    // Any failure, including an interrupted sleep, is logged and the loop keeps
                    // going while the flag holds.
                    e.printStackTrace();
                } finally {
                    // Posting in finally hands the canvas back even when drawing threw after
                    // lockCanvas succeeded.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }
}
