/*
 * Stateless utilities: null-safe equality, a connectivity check through the application's
 * ConnectivityManager, opening the dialer, and copying text to the clipboard.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.prireno.hunlimaomerchant.DalneLixApplication;

/**
 * 常用帮助类
 */
public class NormalHelper {

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        // a == b covers two nulls and the same instance; otherwise a's own equals decides. For
        // example, (null, null) gives true and (null, "x") gives false.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Whether a network connection is up.
     */
    public static boolean isOpenNetwork() {
        // Goes through the static application instance rather than a caller's context, so that
        // instance must already be set.
        ConnectivityManager manager = (ConnectivityManager) DalneLixApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the check before
        // isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void toDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
