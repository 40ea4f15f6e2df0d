/*
 * Connects the app to the GrowingIO analytics SDK. init starts tracking with the id and scheme
 * taken from string resources, and trackWebView passes a WebView and its chrome client to the SDK.
 * accountAction handles account events and tags the session with the signed-in user's id.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.UserModel;

import rx.functions.Action1;

public class GrowingHelper {
    public static Action1<AccountManager.AccountEvent> accountAction = event -> {
        if (event.isSignIn) {
            UserModel user = event.user;
            GrowingIO growingIO = GrowingIO.getInstance();
            // Sign-out events are not handled here.
            growingIO.setCS1("user_id", user.id + "");
            growingIO.setCS3("user_name", "测试用户");
        }
    };

    public static void init(Context context) {
        GrowingIO.startTracing(context, context.getResources().getString(R.string.GROWING_ID));
        GrowingIO.setScheme(context.getResources().getString(R.string.GROWING_SCHEME));
    }

    public static void trackWebView(WebView webView, WebChromeClient webChromeClient) {
        GrowingIO.trackWebView(webView, webChromeClient);
    }
}
