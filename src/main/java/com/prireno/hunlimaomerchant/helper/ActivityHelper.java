package com.prireno.hunlimaomerchant.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's activities through the Application's lifecycle callbacks, so that
 * register must run in Application.onCreate.
 */
public class ActivityHelper {

    /**
     * Activities that are created and not yet destroyed; the last one is the most recently
     * created or resumed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static int resumedCount;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedCount++;
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedCount--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * The activity on top, or null when none is alive.
     */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * True when none of the app's activities is in the foreground. An activity that stops because
     * another one of the app came on top does not count, since that one is already resumed.
     */
    public static boolean isAppBackground(Context context) {
        return resumedCount <= 0;
    }
}
