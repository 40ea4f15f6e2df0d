// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves:
// only the members the app uses.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Handles a tap on a pushed notification whose action is the app's custom one.
 */
public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage uMessage) {
        Log.i("UmengPush", "custom action: " + uMessage.custom);
    }
}
