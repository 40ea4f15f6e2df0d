package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.view.View;

/**
 * 视图帮助类
 */
public class ViewHelper {

    /**
     * The system status bar height in pixels, 0 when the platform does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Whether a point in screen coordinates (MotionEvent raw x/y) falls inside the view.
     */
    public static boolean isPointInsideView(float rawX, float rawY, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }
}
