/*
 * Sends analytics to the Zhuge SDK: screen views, named events and the signed-in user's identity.
 * init stores the context and turns on SDK debug output in debug builds, and resume and close
 * start and flush the SDK. Sends other than the key-value sendEvent do nothing until init has
 * stored a context. accountAction identifies the user on sign-in, passing the user's category
 * names joined into one string.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.text.TextUtils;

import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.prireno.hunlimaomerchant.model.TrackerEvent;
import com.prireno.hunlimaomerchant.model.TrackerUser;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import rx.functions.Action1;

public class TrackerHelper {
    /**
     * Set once by init; every guarded call checks it for null before using the SDK.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        if (DevelopManager.isDebug()) {
            ZhugeSDK.getInstance().openDebug();
            ZhugeSDK.getInstance().openLog();
        }
    }

    public static void resume() {
        // Starts the SDK with the stored context on each resume; close flushes queued events with
        // the same context.
        if (mContext != null) ZhugeSDK.getInstance().init(mContext);
    }

    public static void close() {
        if (mContext != null) ZhugeSDK.getInstance().flush(mContext);
    }

    public static void sendScreen(String screenName) {
        if (mContext != null) {
            HashMap<String, Object> property = new HashMap<>();
            property.put("屏幕名", screenName);
            ZhugeSDK.getInstance().track(mContext, "进入屏幕", property);
        }
    }

    public static void sendEvent(TrackerEvent event) {
        // A null or disabled event is dropped, and the event's category is sent as the event name
        // with no properties.
        if (mContext != null && event != null && event.isEnable()) {
            ZhugeSDK.getInstance().track(mContext, event.getCategory());
        }
    }

    /**
     * params alternate key and value, so ("pay", "k", "v") sends event pay with {k=v}. An odd
     * count or an empty name drops the event without sending anything.
     */
    public static void sendEvent(String event, String... params) {
        if (!TextUtils.isEmpty(event) && params.length % 2 == 0) {
            HashMap<String, Object> properties = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                properties.put(params[i], params[i + 1]);
            }
            ZhugeSDK.getInstance().track(mContext, event, properties);
        }
    }

    public static void sendUser(TrackerUser user) {
        if (mContext != null) {
            HashMap<String, Object> property = new HashMap<>();
            property.put("用户名", user.getName());
            property.put("商家大类", user.getType());
            property.put("商家细分", user.getCategory());
            ZhugeSDK.getInstance().identify(mContext, user.getId() + "", property);
        }
    }

    public static Action1<AccountManager.AccountEvent> accountAction = accountEvent -> {
        if (accountEvent.isSignIn) {
            UserModel user = accountEvent.user;

            StringBuilder builder = new StringBuilder();
            if (user.categoryList != null) {
                for (UserCategoryModel category : user.categoryList) {
                    // Names are joined with a full-width comma and the trailing one is removed, so
                    // categories A and B become "A，B". A missing or empty list sends an empty
                    // string.
                    builder.append(category.name).append("，");
                }
                if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
            }

            sendUser(new TrackerUser(user.id, user.name, user.type, builder.toString()));
        }
    };
}
