// Stand-in for the Umeng update SDK (com.umeng.update), which no package registry serves:
// only the member the app uses.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Update checks always find that no update is available; the app gives no callback, so the
 * answer is only logged.
 */
public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
        Log.i("UmengUpdate", "forceUpdate: no update available");
    }
}
