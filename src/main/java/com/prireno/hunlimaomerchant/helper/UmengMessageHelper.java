/*
 * Registers the Umeng push handlers and manages the push alias that links this device to a
 * merchant id. The alias type depends on the build environment reported by DevelopManager, so each
 * environment registers the same id under its own type. Incoming notifications trigger a data
 * refresh for hlmmerchant links. Taps open the pushed URI, or send signed-out users back to the
 * launch screen.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.activity.LaunchActivity;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Installs the push message and notification-click handlers, and keeps the push alias tied to the
 * signed-in user's id (through UmengHelper.accountAction).
 */
public class UmengMessageHelper {
    /**
     * Takes the PushAgent from the application singleton, so DalneLixApplication.instance must
     * already be set when this runs.
     */
    public static void init() {
        PushAgent mPushAgent = PushAgent.getInstance(DalneLixApplication.instance);
        mPushAgent.setMessageHandler(new CustomMessageHandler());
        mPushAgent.setNotificationClickHandler(new CustomNotificationClickHandler());
        mPushAgent.enable();
    }

    /**
     * Skips the call when the environment has no alias type. The alias call runs on a new thread,
     * and its exceptions are only printed; cid is sent as decimal text, so 42 becomes the alias
     * "42".
     */
    public static void addUmengMessageAlias(int cid) {
        final String key = getUmengMessageKey();
        if (!TextUtils.isEmpty(key)) {
            new Thread() {
                @Override
                public void run() {
                    PushAgent mPushAgent = PushAgent.getInstance(DalneLixApplication.instance);
                    try {
                        mPushAgent.addAlias(String.valueOf(cid), key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Mirrors addUmengMessageAlias, except that failures are swallowed without any output.
     */
    public static void removeUmengMessageAlias(int cid) {
        final String key = getUmengMessageKey();
        if (!TextUtils.isEmpty(key)) {
            new Thread() {
                @Override
                public void run() {
                    PushAgent mPushAgent = PushAgent.getInstance(DalneLixApplication.instance);
                    try {
                        mPushAgent.removeAlias(String.valueOf(cid), key);
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    public static String getUmengMessageKey() {
        String key = null;
        // A null environment would make this switch throw. An environment that matches no case
        // leaves key null, which both alias methods treat as a reason to do nothing.
        switch (DevelopManager.getEnvironment()) {
            case develop:
                key = "d_mid";
                break;
            case staging:
                key = "s_mid";
                break;
            case normal:
                key = "n_mid";
                break;
            default:
                break;
        }
        return key;
    }

    private static class CustomNotificationClickHandler extends UmengNotificationClickHandler {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            if (AccountManager.isLogin()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uMessage.custom));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
    }

    private static class CustomMessageHandler extends UmengMessageHandler {

        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            // The default handling runs first so the notification is still shown. The signed-in
            // user's data is then synced only for hlmmerchant URIs.
            super.dealWithNotificationMessage(context, uMessage);
            // Returns early when the payload is null, so Uri.parse is never called on it.
            if (uMessage.custom == null) {
                return;
            }
            Uri uri = Uri.parse(uMessage.custom);
            if (NormalHelper.equals(uri.getScheme(), "hlmmerchant")) {
                DataHelper.update(AccountManager.getUser());
            }
        }
    }
}
