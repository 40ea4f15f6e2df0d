/*
 * Wraps an Android Toast and, through reflection on its private mTN object, obtains that object's
 * show and hide methods and its window layout parameters. Setters edit the Toast or those
 * parameters and return this for chaining. show and cancel hand the instance to the ToasterManager
 * singleton, which calls the reflected methods and times removal. When a reflected field or method
 * cannot be found, the exception is printed and the field stays null, so animations and alpha then
 * change nothing.
 */
package com.dalnelix.lib.util;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Toaster {

    /**
     * ToasterManager maps LENGTH_SHORT and LENGTH_LONG to 2000 and 3500 ms. LENGTH_ALWAYS keeps
     * the toast up until it is cancelled or replaced, and any other value is taken as
     * milliseconds.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_ALWAYS = -1;

    private Context mContext;
    private String mMessage;
    private int mDuration;
    private Object mTN;
    private Method show;
    private Method hide;
    private Toast mToast;
    private WindowManager.LayoutParams mLayoutParams;

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // FUNCTION

    public static void show(Context context, String text) {
        new DefaultToaster(context, text).show();
    }

    public static void showCenter(Context context, String text) {
        new DefaultToaster(context, text).gravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,
                0, -100).show();
    }

    public static Toaster makeText(Context context, String text, int time) {
        return new DefaultToaster(context, text).duration(time);
    }

    /**
     * Besides the Toast's own view, the view is written into the TN's mNextView field, because the
     * manager normally invokes the TN's show directly instead of Toast.show().
     */
    public Toaster view(View view) {
        mToast.setView(view);
        try {
            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            tnNextViewField.set(mTN, view);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Toaster duration(int duration) {
        // mDuration keeps the raw value, including LENGTH_ALWAYS, for the manager to convert into
        // a delay.
        mDuration = duration;
        mToast.setDuration(duration);
        return this;
    }

    public Toaster gravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public Toaster animations(@StyleRes int animationsId) {
        if(mLayoutParams != null) {
            mLayoutParams.windowAnimations = animationsId;
        }
        return this;
    }

    public Toaster alpha(float alpha) {
        if(mLayoutParams != null) {
            mLayoutParams.alpha = alpha;
        }
        return this;
    }

    public void show() {
        // Display and timing are left to the manager, which ignores this call while a toaster with
        // an equal message is current.
        ToasterManager.getInstance().show(this);
    }

    public void cancel() {
        // The manager hides the toast only when this exact instance is the one it currently
        // tracks.
        ToasterManager.getInstance().cancel(this);
    }

    public Toaster(Context content, String message) {
        mContext = content;
        mMessage = message;

        // init must run here before any setter, since view, duration and gravity dereference
        // mToast.
        init(content);
    }

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // PASS

    public Context getContext() {
        return mContext;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getDuration() {
        return mDuration;
    }

    public Object getTN() {
        // Returns null when the reflective lookup in init failed; the manager then falls back to
        // the Toast's own show and cancel.
        return mTN;
    }

    public Method getShow() {
        return show;
    }

    public Method getHide() {
        return hide;
    }

    public Toast getToast() {
        return mToast;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    // -----------------------------------------------------------------------------------
    // -----------------------------------------------------------------------------------
    // INNER

    private void init(Context content) {
        mToast = new Toast(content);
        try{
            Field tnField = mToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(mToast);
            // getMethod finds only public methods. If one is missing, the catch leaves it null and
            // mLayoutParams unread.
            show = mTN.getClass().getMethod("show");
            hide = mTN.getClass().getMethod("hide");

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            // This is the TN's own parameter object, so animations and alpha edit it in place
            // rather than a copy.
            mLayoutParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
