package com.dalnelix.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * dp to pixel conversion, the default display, and a blurred screenshot of an activity.
 */
public class DensityUtil {

    /**
     * A screenshot is drawn at 1/SHOT_SCALE of the screen size before it is blurred.
     */
    private static final int SHOT_SCALE = 8;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The same as dip2px, with the density of the system resources, so no Context is needed.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Draws the activity's window (decor view) into a bitmap at 1/8 size and box-blurs it with the
     * given radius, counted in pixels of that small bitmap. Throws if the window has no size yet.
     */
    public static Bitmap fastScreenShotAndBlur(Activity activity, float radius) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth() / SHOT_SCALE, 1),
                Math.max(decor.getHeight() / SHOT_SCALE, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SHOT_SCALE, 1f / SHOT_SCALE);
        decor.draw(canvas);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, Math.round(radius));
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, r, 1, w);  // along each row
        boxBlur(temp, pixels, h, w, r, w, 1);  // along each column
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass of a box blur: each of the lines (first pixel at line * lineStep) of length pixels
     * (step apart) becomes the average of the 2r+1 pixels around each pixel, edges repeated.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int r, int step, int lineStep) {
        int count = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
                int add = in[start + Math.min(i + r + 1, length - 1) * step];
                int remove = in[start + Math.max(i - r, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
