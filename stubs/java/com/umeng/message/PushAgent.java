// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves:
// only the members the app uses, plus deliverMessage/clickNotification to simulate a push.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the handlers and the aliases it is given. Nothing is sent anywhere: a test delivers a
 * message with deliverMessage and taps its notification with clickNotification.
 */
public class PushAgent {
    private static final String TAG = "UmengPush";
    private static PushAgent instance;

    /**
     * The context of the latest getInstance call, handed to the handlers.
     */
    private Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean enabled;
    /**
     * Aliases by alias type.
     */
    private final Map<String, Set<String>> aliases = new HashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public void enable() {
        enabled = true;
        Log.i(TAG, "enabled");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean addAlias(String alias, String type) {
        Log.i(TAG, "add alias " + type + " = " + alias);
        Set<String> set = aliases.get(type);
        if (set == null) aliases.put(type, set = new HashSet<>());
        return set.add(alias);
    }

    public synchronized boolean removeAlias(String alias, String type) {
        Log.i(TAG, "remove alias " + type + " = " + alias);
        Set<String> set = aliases.get(type);
        return set != null && set.remove(alias);
    }

    /**
     * The aliases currently held for the type (a copy; empty when none).
     */
    public synchronized Set<String> getAliases(String type) {
        Set<String> set = aliases.get(type);
        return set == null ? new HashSet<>() : new HashSet<>(set);
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Simulates an incoming notification message: hands it to the message handler.
     */
    public void deliverMessage(UMessage message) {
        if (messageHandler != null) messageHandler.dealWithNotificationMessage(context, message);
    }

    /**
     * Simulates a tap on the notification of a message: hands it to the click handler.
     */
    public void clickNotification(UMessage message) {
        if (notificationClickHandler != null) notificationClickHandler.dealWithCustomAction(context, message);
    }
}
