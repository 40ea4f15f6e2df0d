// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat), which no package registry
// serves: only the members the app uses. It logs what it is given.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class ZhugeSDK {
    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK instance = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return instance;
    }

    public void openDebug() {
        Log.i(TAG, "openDebug");
    }

    public void openLog() {
        Log.i(TAG, "openLog");
    }

    public void init(Context context) {
        Log.i(TAG, "init");
    }

    public void flush(Context context) {
        Log.i(TAG, "flush");
    }

    public void track(Context context, String eventName) {
        Log.i(TAG, "track " + eventName);
    }

    public void track(Context context, String eventName, HashMap<String, Object> properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public void identify(Context context, String userId, HashMap<String, Object> properties) {
        Log.i(TAG, "identify " + userId + " " + properties);
    }
}
