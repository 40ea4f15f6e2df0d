/*
 * Shows a short message in a small centred overlay window rather than through the platform toast.
 * The private constructor inflates R.layout.toaster, puts the message into its text view and
 * prepares the window parameters. show() and cancel() pass the instance to the ToasterManager
 * singleton. That singleton adds and removes the view, using the getters for the view, the
 * parameters, the message and the duration code. The static show(Context, String) is a shortcut
 * for a short duration.
 */
package com.prireno.hunlimaomerchant.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;

public class Toaster {

    private WindowManager.LayoutParams mParams;
    private View mView;
    private String mMessage;
    private int mDuration;

    /**
     * These are duration codes, not milliseconds. ToasterManager maps 0 to 2000 ms and 1 to 3500
     * ms, and uses any other value as a delay in milliseconds.
     */
    public final static int LENGTH_SHORT = 0;
    public final static int LENGTH_LONG = 1;

    /**
     * Reached only through makeText. mMessage is kept alongside the view because ToasterManager
     * compares message text to drop a repeat of the toast already on screen.
     */
    private Toaster(Context context, String message, int time) {
        setParams();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root layout params are not applied. Size and placement
        // come from mParams when the view is added to the window.
        mView = inflater.inflate(R.layout.toaster, null);
        TextView tv = (TextView) mView.findViewById(R.id.message);
        tv.setText(message);
        mMessage = message;
        mDuration = time;
    }

    public static void show(Context context, String msg)  {
        Toaster.makeText(context, msg, Toaster.LENGTH_SHORT).show();
    }

    public static Toaster makeText(Context context, String message, int time) {
        return new Toaster(context, message,time);
    }

    public void show() {
        ToasterManager.getInstance().show(this);
    }

    public void cancel() {
        ToasterManager.getInstance().cancel(this);
    }

    private void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.ToastAnimation;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window takes no touches and no focus, so input goes to whatever lies underneath. It
        // also keeps the screen on while it is shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.CENTER;
        // The whole window is drawn at 80% opacity.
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
