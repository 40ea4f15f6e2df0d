/*
 * Runs an incremental sync of schedules, messages and orders from a last-update time. The time is
 * kept in memory and in the Sundry preferences, under a key tied to the environment and, when
 * signed in, to the user id. The account and environment actions rebuild that key and drop the
 * in-memory copy, and a sign-in also starts a sync. resetAndUpdate rewinds the time to the epoch
 * before syncing, which forces a full sync.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

import java.util.Date;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainDataManager {
    /**
     * Built per environment and, when signed in, per user, as last_update_<env>_<id>, by the
     * account and environment actions below.
     */
    private static String LAST_UPDATE_KEY;
    /**
     * In-memory copy of the last sync time. Null means it must be read from preferences.
     */
    private static Date lastUpdateDate;

    public static Action1<AccountManager.AccountEvent> accountAction = event -> {
        lastUpdateDate = null;

        LAST_UPDATE_KEY = "last_update_" + DevelopManager.getEnvironment().name();
        if (event.isSignIn) {
            LAST_UPDATE_KEY += "_" + event.user.id;

            update();
        }
    };

    public static Action1<DevelopManager.Environment> developAction = environment -> {
        lastUpdateDate = null;

        // An environment switch rebuilds the key without syncing, so the next sync reads the time
        // stored under the new key.
        LAST_UPDATE_KEY = "last_update_" + environment.name();
        if (AccountManager.isLogin()) {
            LAST_UPDATE_KEY += "_" + AccountManager.getUser().id;
        }
    };

    static {
        // Both subjects replay their latest event, so the key is set before the first update.
        AccountManager.observable().subscribe(accountAction, Throwable::printStackTrace);
        DevelopManager.observable().subscribe(developAction, Throwable::printStackTrace);
    }

    public static void update() {
        // Fire-and-forget wrapper that logs the resulting time or prints the error.
        updateObservable().subscribe(date -> {
                    Logger.d("MainDataManager", "Update Finish -> last update: " + date);
                },
                throwable -> {
                    throwable.printStackTrace();
                });
    }

    public static Observable<Date> updateObservable() {
        if (!AccountManager.isLogin()) {
            // When signed out, this completes without emitting and touches no storage.
            return Observable.empty();
        }

        RxSharedPreferences preferences = PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry);
        PreferenceHelper.DateAdapter dateAdapter = new PreferenceHelper.DateAdapter();
        // just(null) emits a null item, which the predicate rejects, so the stored time is used
        // instead, or the epoch when none is stored. The stored value is read on the caller's
        // thread when this method is called, not at subscription.
        return Observable.just(lastUpdateDate)
                .subscribeOn(Schedulers.newThread())
                // 内存中没有上次更新时间时使用本地保存的值
                .singleOrDefault(preferences.getObject(LAST_UPDATE_KEY, new Date(0), dateAdapter).get(), date -> date != null)
                .flatMap(date -> Observable.zip(ScheduleDataManager.updateObservable(date),
                        MessageDataManager.updateObservable(date),
                        OrderDataManager.updateObservable(date),
                        (result1, result2, result3) -> {
                            // The three fetches are zipped, so an error in any one of them fails
                            // the whole chain and nothing is saved or recorded. The latest of the
                            // three times becomes the next starting point: 100, 250 and 180 ms
                            // give 250.
                            OrderDataManager.save(result3.dataList);

                            ScheduleDataManager.save(result1.dataList);

                            MessageDataManager.save(result2.dataList);

                            long time1 = result1.lastUpdateDate.getTime();
                            long time2 = result2.lastUpdateDate.getTime();
                            long time3 = result3.lastUpdateDate.getTime();
                            return new Date(Math.max(Math.max(time1, time2), time3));
                        }))
                .doOnNext(date -> preferences.getObject(LAST_UPDATE_KEY, dateAdapter).set(date))
                .doOnNext(date -> lastUpdateDate = date);
    }

    public static Observable<Date> resetAndUpdate() {
        RxSharedPreferences preferences = PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry);
        PreferenceHelper.DateAdapter dateAdapter = new PreferenceHelper.DateAdapter();
        // The epoch is written to preferences and memory before flatMap calls updateObservable, so
        // that call reads the epoch and fetches everything. When signed out, the time is still
        // reset but nothing is fetched.
        return Observable.just(new Date(0))
                .subscribeOn(Schedulers.io())
                .doOnNext(date -> preferences.getObject(LAST_UPDATE_KEY, dateAdapter).set(date))
                .doOnNext(date -> lastUpdateDate = date)
                .flatMap(date -> updateObservable());
    }
}
