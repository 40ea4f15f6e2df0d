// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.collection), which no
// package registry serves: only the members the app uses. It logs what it is given.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class GrowingIO {
    private static final String TAG = "GrowingIO";
    private static final GrowingIO instance = new GrowingIO();

    public static GrowingIO startTracing(Context context, String projectId) {
        Log.i(TAG, "startTracing " + projectId);
        return instance;
    }

    public static void setScheme(String scheme) {
        Log.i(TAG, "setScheme " + scheme);
    }

    public static void trackWebView(WebView webView, WebChromeClient webChromeClient) {
        Log.i(TAG, "trackWebView " + webView);
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public GrowingIO setCS1(String key, String value) {
        Log.i(TAG, "setCS1 " + key + " = " + value);
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        Log.i(TAG, "setCS3 " + key + " = " + value);
        return this;
    }
}
