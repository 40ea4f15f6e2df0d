package com.prireno.hunlimaomerchant.manager.data;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.prireno.hunlimaomerchant.manager.data.packer.DataPacker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Runs the DataProducers of all registered DataPackers and keeps the latest update date,
 * stored per environment and signed-in user.
 */
public class DataManager {
    /**
     * Static, so every DataManager instance shares this key, the packer list and the cached date.
     * The key stays null until an account or environment event arrives.
     */
    private static String LAST_UPDATE_KEY;
    private static List<DataPacker> dataPackerList;
    private static Date lastUpdateDate;

    /**
     * The key becomes "last_update_<environment>", plus "_<user id>" when signed in. For example,
     * "TEST" and user 42 give "last_update_TEST_42". Clearing the cached date makes the next
     * update read the date stored under the new key.
     */
    public Action1<AccountManager.AccountEvent> accountAction = (AccountManager.AccountEvent accountEvent) -> {
        // reset last update date!
        lastUpdateDate = null;
        DataManager.LAST_UPDATE_KEY = "last_update_" + DevelopManager.getEnvironment().name();
        if (accountEvent.isSignIn) DataManager.LAST_UPDATE_KEY += "_" + accountEvent.user.id;
    };
    public Action1<DevelopManager.Environment> developAction = (DevelopManager.Environment environment) -> {
        // reset last update date!
        lastUpdateDate = null;
        DataManager.LAST_UPDATE_KEY = "last_update_" + environment.name();
        if (AccountManager.isLogin()) DataManager.LAST_UPDATE_KEY += "_" + AccountManager.getUser().id;
    };

    public DataManager() {
        // Replaces the shared list, so packers added through an earlier instance are dropped.
        dataPackerList = new ArrayList<>();
        AccountManager.observable().subscribe(accountAction, (Throwable throwable) -> throwable.printStackTrace());
        DevelopManager.observable().subscribe(developAction, (Throwable throwable) -> throwable.printStackTrace());
    }

    public void setDataPacker(DataPacker dataPacker) {
        dataPackerList.clear();
        dataPackerList.add(dataPacker);
    }

    public void addDataPacker(DataPacker dataPacker) {
        dataPackerList.add(dataPacker);
    }

    public void update() {
        updateObservable().subscribe(date -> Logger.d("DataManager", "Update Finish -> last update: " + date), (Throwable throwable) -> throwable.printStackTrace());
    }

    /**
     * The stored fallback, or epoch 0 if none is stored, is read when this method is called, not
     * on subscribe. The emitted date is the latest producer date.
     */
    public Observable<Date> updateObservable() {
        // With no packers it completes without a date, and nothing is saved. The packers are the
        // ones set when this is called: a DataManager built meanwhile replaces the shared list.
        if (dataPackerList.isEmpty()) return Observable.empty();
        List<DataPacker> packers = new ArrayList<>(dataPackerList);
        RxSharedPreferences rxSharedPreferences = PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry);
        PreferenceHelper.DateAdapter dateAdapter = new PreferenceHelper.DateAdapter();
        // falls back to the stored date when no update date is held in memory
        return Observable.just(lastUpdateDate)
                .subscribeOn(Schedulers.newThread())
                .singleOrDefault(rxSharedPreferences.getObject(LAST_UPDATE_KEY, new Date(0), dateAdapter).get(), date -> date != null)
                .flatMap(date -> Observable.from(packers).flatMap((DataPacker dataPacker) -> Observable.from(dataPacker.getDataProducerList())).flatMap(dataProducer -> (Observable<Date>) dataProducer.updateObservable(date)))
                .collect((Func0<Date>) () -> new Date(0), (date, updateResult) -> date.setTime(Math.max(date.getTime(), updateResult.getTime())))
                .doOnNext(date -> rxSharedPreferences.getObject(LAST_UPDATE_KEY, dateAdapter).set(date))
                .doOnNext(date -> lastUpdateDate = date);
    }

    //清除所有后重来
    public Observable<Date> resetAndUpdate() {
        RxSharedPreferences rxSharedPreferences = PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry);
        PreferenceHelper.DateAdapter dateAdapter = new PreferenceHelper.DateAdapter();
        // A non-null epoch date forces every producer to update from time 0.
        return Observable.just(new Date(0))
                .subscribeOn(Schedulers.io())
                .doOnNext(date -> rxSharedPreferences.getObject(LAST_UPDATE_KEY, dateAdapter).set(date))
                .doOnNext(date -> lastUpdateDate = date)
                .flatMap(date -> updateObservable());
    }

}
