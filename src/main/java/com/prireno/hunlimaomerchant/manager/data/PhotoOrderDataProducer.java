/*
 * Synchronises the logged-in account's photo orders from the server into the local PhotoOrder
 * table and looks them up by id. updateObservable pages through the order API, using the last seen
 * update time as a cursor. It gathers every page into one list, stores that list, and emits a
 * single UpdateResult carrying the list and the advanced cursor. getById reads one stored order
 * back from local storage only.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.PhotoOrderApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class PhotoOrderDataProducer extends DataProducer<PhotoOrderModel> {

    private static final String TAG = "PhotoOrderDataProducer";

    /**
     * Upper bound on pages fetched in one update, so a server that keeps returning non-empty pages
     * still ends the loop.
     */
    private static final int MAX_PAGE = 50;

    /**
     * Emits nothing when no account is logged in. Otherwise each takeUntil passes its triggering
     * item downstream before completing, so a failed response still reaches ResponseTransformer
     * and an empty final page reaches the filter, which drops it.
     */
    @Override
    public Observable<UpdateResult<PhotoOrderModel>> updateObservable(Date lastUpdateDate) {
        if (!AccountManager.isLogin())
            return Observable.empty();

        // One-element array so the lambdas below can both read and advance the cursor. Each
        // interval tick reads it as the date for the next request, and each page moves it to its
        // last order's updateTime. Example: starting at D0, if the first page ends at D1, the next
        // request uses D1. This relies on each page being ordered by updateTime.
        final Date[] tempLastUpdateDate = new Date[] {lastUpdateDate};
        // Fetch page after page until an error or an empty page, at most MAX_PAGE pages
        return Observable
                .interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(PhotoOrderApi.class).listOrders(RetrofitHelper.getDateText(date)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(photoOrderModels -> photoOrderModels == null || photoOrderModels.isEmpty())
                .take(MAX_PAGE)
                .filter(photoOrderModels -> photoOrderModels != null && !photoOrderModels.isEmpty())
                .doOnNext(photoOrderModels -> tempLastUpdateDate[0] = photoOrderModels.get(photoOrderModels.size() - 1).updateTime)
                .doOnNext(photoOrderModels -> Logger.d(TAG, "Update -> item count:" + photoOrderModels.size() + "  last update time:" + lastUpdateDate))
                .collect((Func0<ArrayList<PhotoOrderModel>>) ArrayList::new, (photoOrderModels, photoOrderModels2) -> photoOrderModels.addAll(photoOrderModels2))
                .flatMap(photoOrderModels -> Observable.create(new Observable.OnSubscribe<List<PhotoOrderModel>>() {
                    // Wraps the asynchronous store so the collected list goes downstream only once
                    // the put reports results. A store error becomes an error of the whole update.
                    @Override
                    public void call(Subscriber<? super List<PhotoOrderModel>> subscriber) {
                        SQLiteHelper
                                .putObservable(SQLiteHelper.Table.PhotoOrder, photoOrderModels)
                                .subscribe(
                                        putResults -> subscriber.onNext(photoOrderModels),
                                        throwable -> subscriber.onError(throwable),
                                        () -> subscriber.onCompleted());
                    }
                }))
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.PhotoOrder, dataList))
                .map(dataList -> new UpdateResult<>(tempLastUpdateDate[0], dataList));
    }

    /**
     * Returns the stored order with this id, or null when the table has none.
     */
    public static PhotoOrderModel getById(int id) {
        List<PhotoOrderModel> result = SQLiteHelper.get(
                SQLiteHelper.Table.PhotoOrder,
                PhotoOrderModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.PhotoOrder.getTableName())
                        .where("id = ?")
                        .whereArgs(id)
                        .limit(1)
                        .build());
        return result.isEmpty() ? null : result.get(0);
    }
}
