/*
 * Downloads photo orders from the server page by page, saves them in the local PhotoOrder table
 * and reports how far the sync got; it also reads one stored order by id. updateObservable keeps a
 * shared cursor date that each page moves forward, so each request starts at the last update time
 * already received. The single Date it emits can be passed back as lastUpdateDate on the next
 * call.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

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
import rx.schedulers.Schedulers;

public class PhotoOrderDataProducer extends DataProducer<PhotoOrderModel> {

    private static final String TAG = "PhotoOrderDataProducer";

    /**
     * Caps the pages fetched in one update call, so at most 50 requests' worth of orders are
     * stored even if the server has more.
     */
    private static final int MAX_PAGE = 50;

    /**
     * Paging stops at the first failed response, at a null or empty page, or after MAX_PAGE pages.
     * It emits the final cursor, which still equals lastUpdateDate if no page had any items.
     */
    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate) {
        // When not logged in, it completes without emitting, so nothing is requested or stored.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }
        // A one-element array lets the lambdas below read and overwrite the cursor.
        final Date[] tempLastUpdateDate = {lastUpdateDate};
        // Request page after page, each starting from the update time of the last item received
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(l -> tempLastUpdateDate[0])
                .flatMap(lastUpdateTime -> RetrofitHelper.create(PhotoOrderApi.class).listOrders(RetrofitHelper.getDateText(lastUpdateTime)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(orderModelList -> (orderModelList == null || orderModelList.isEmpty()))
                .take(MAX_PAGE)
                .filter(orderModelList -> (orderModelList != null && !orderModelList.isEmpty()))
                .doOnNext(orderModelList -> tempLastUpdateDate[0] = orderModelList.get(orderModelList.size() - 1).updateTime)
                .doOnNext(orderModelList -> Logger.d(TAG, "Update -> item count:" + orderModelList.size() + "  last update time:" + lastUpdateDate))
                .collect(ArrayList<PhotoOrderModel>::new, (dataList, orderModelList) -> dataList.addAll(orderModelList))
                .flatMap(orderModelList -> Observable.create(new Observable.OnSubscribe<List<PhotoOrderModel>>() {
                    @Override
                    public void call(Subscriber<? super List<PhotoOrderModel>> subscriber) {
                        // Emits the merged list only after the store emits its put result, so the
                        // date below follows the write.
                        SQLiteHelper.putObservable(SQLiteHelper.Table.PhotoOrder, orderModelList).subscribe(putResults -> subscriber.onNext(orderModelList), subscriber::onError, () -> subscriber.onCompleted());
                    }
                }))
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.PhotoOrder, dataList))
                .map(dataList -> tempLastUpdateDate[0]);
    }

    /**
     * Returns null when no stored row has this id; limit(1) keeps only the first match.
     */
    public static PhotoOrderModel getById(int id) {
        List<PhotoOrderModel> result = SQLiteHelper.get(SQLiteHelper.Table.PhotoOrder, PhotoOrderModel.class, Query.builder().table(SQLiteHelper.Table.PhotoOrder.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
        return result.isEmpty() ? null : result.get(0);
    }

}
