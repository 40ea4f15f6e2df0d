package com.dalnelix.lib.util;

import android.util.Log;

/**
 * Static shortcuts to android.util.Log; d takes any object and logs its string form.
 */
public class Logger {

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
