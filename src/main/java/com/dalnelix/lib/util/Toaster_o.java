/*
 * Prepares a toast-style overlay by hand. It inflates the library's toaster layout around the
 * message and fills a WindowManager.LayoutParams for a TYPE_TOAST window that is centred near the
 * bottom, translucent and not touchable. gravity, x and y edit those parameters and return this
 * for chaining. The view, parameters, message and duration are exposed through getters.
 */
package com.dalnelix.lib.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnelix.lib.R;

/**
 *
 * 替换 Toast
 *   默认居底，居中
 *
 ************Use************
 * Toaster_o.show(context, string);
 *
 ***************************
 */
public class Toaster_o {

    /** Show the view or text notification for a short period of time.  This is the default.
     */
    public static final int LENGTH_SHORT = 0;

    /** Show the view or text notification for a long period of time.
     */
    public static final int LENGTH_LONG = 1;

    public static final int LENGTH_UNTIL_TOUCH = -1;

    private int mDuration;
    private String mMessage;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private Toast toast;
    public Context context;

    /**
     * Builds mParams and mView; the two-argument constructor delegates here with LENGTH_SHORT.
     */
    private Toaster_o(Context context, String message, int duration) {
        this.context = context;
        setParams(context);
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root takes no layout parameters from a
        // container.
        mView = inflate.inflate(R.layout.toaster, null);
        TextView tv = (TextView) mView.findViewById(R.id.message);
        tv.setText(message);
        mMessage = message;
        mDuration = duration;
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toaster_o.LENGTH_SHORT).show();
    }

    public static void showCenter(Context context, String text) {
        // This moves the window to the screen centre with y at -100 pixels, which raises it above
        // the centre.
        makeText(context, text, Toaster_o.LENGTH_SHORT)
                .gravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL)
                        .x(0)
                        .y(-100)
                        .show();
    }

    public Toaster_o(Context context, String message) {
        this(context, message, LENGTH_SHORT);
    }

    public static Toaster_o makeText(Context context, String text, int time) {
        // time is kept unchanged in mDuration and returned by getDuration.
        return new Toaster_o(context, text, time);
    }

    public Toaster_o gravity(int gravity) {
        mParams.gravity = gravity;
        return this;
    }

    public Toaster_o x(int x) {
        mParams.x = x;
        return this;
    }

    public Toaster_o y(int y) {
        mParams.y = y;
        return this;
    }

    public void show() {
    }

    public void cancel() {}

    private void setParams(Context context) {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // A translucent pixel format lets the 0.8 alpha set below blend with whatever is
        // underneath.
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.ToastAnimation;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window passes touches through, never takes focus and keeps the screen on while
        // present.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // With BOTTOM gravity, y is the distance from the bottom edge; here it is the result of
        // passing 64 to DensityUtil.dip2px.
        mParams.y = DensityUtil.dip2px(context, 64);
        mParams.alpha = 0.8f;
    }

    public View getView() {
        return mView;
    }

    public String getMessage() {
        return mMessage;
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    public int getDuration() {
        return mDuration;
    }

}
