package com.prireno.hunlimaomerchant.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import rx.Observable;

/**
 * Opens pages of the consumer app.
 */
public class DalneLixHelper {

    /**
     * Page from which the consumer app is downloaded.
     */
    private static final String URL_DOWNLOAD_APP = "http://www.wedding-app.example/download";

    /**
     * Opens a work (type 1) or a service (type 2) in the consumer app. Fails with
     * ActivityNotFoundException when no installed app handles the link.
     */
    public static Observable<Intent> travelToHLM(Activity activity, int type, int id) {
        return Observable.defer(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hlm://detail?type=" + type + "&id=" + id));
            if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                return Observable.error(new ActivityNotFoundException(intent.getDataString()));
            }
            activity.startActivity(intent);
            return Observable.just(intent);
        });
    }

    public static void downLoadApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_DOWNLOAD_APP)));
    }
}
