// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves:
// only the members the app uses.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Handles an incoming message. The stand-in's default handling only logs it (the real SDK shows
 * the notification).
 */
public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        Log.i("UmengPush", "notification message: " + uMessage.custom);
    }
}
