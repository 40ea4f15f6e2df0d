/*
 * Syncs mall orders from the server into the local SQLite table, and reads or changes single
 * stored orders. updateObservable fetches the order list page by page, starting each request from
 * the update time of the last order on the previous page. It gathers every page into one list,
 * stores that list and emits it with the latest time reached. getById and updateStatus look an
 * order up by id, and updateStatus rewrites its status and saves it back.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.MallOrderApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MallOrderModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MallOrderDataProducer extends DataProducer<MallOrderModel> {
    private static final String TAG = "MallOrderDataProducer";

    /**
     * 单次更新最多请求的页数
     */
    private static final int MAX_PAGE = 50;

    /**
     * Each interval tick asks for one page. Paging stops after a failed response or an empty or
     * null page, or after MAX_PAGE pages. The empty page ends the loop but is filtered out, so it
     * adds nothing to the collected list. If page one ends at time T1, the next tick requests from
     * T1.
     */
    @Override
    public Observable<UpdateResult<MallOrderModel>> updateObservable(Date lastUpdateDate) {
        // When no one is logged in, the result completes at once and emits no UpdateResult.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }

        // A one-element array lets the lambdas move the cursor forward. Each page's doOnNext
        // writes the cursor, and the next tick's map reads it. The final value becomes the date in
        // the UpdateResult.
        Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};

        // 每一页以上一页最后一条的更新时间作为起点继续请求
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(MallOrderApi.class)
                        .listOrders(RetrofitHelper.getDateText(date)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(orderModelList -> orderModelList == null || orderModelList.isEmpty())
                .take(MAX_PAGE)
                .filter(orderModelList -> orderModelList != null && !orderModelList.isEmpty())
                .doOnNext(orderModelList -> tempLastUpdateDate[0] = orderModelList.get(orderModelList.size() - 1).updateTime)
                .doOnNext(orderModelList -> Logger.d(TAG, "Update -> item count:" + orderModelList.size() + "  last update time:" + lastUpdateDate))
                .collect(() -> new ArrayList<MallOrderModel>(),
                        (orderModelList, mallOrderModels) -> orderModelList.addAll(mallOrderModels))
                .flatMap(orderModelList -> {
                    // Wraps the asynchronous put so the collected list goes downstream for each
                    // PutResult, with errors and completion passed through.
                    return Observable.create(new Observable.OnSubscribe<List<MallOrderModel>>() {
                        @Override
                        public void call(Subscriber<? super List<MallOrderModel>> subscriber) {
                            SQLiteHelper.putObservable(SQLiteHelper.Table.MallOrder, orderModelList)
                                    .subscribe(orderModelPutResults -> subscriber.onNext(orderModelList),
                                            throwable -> subscriber.onError(throwable),
                                            () -> subscriber.onCompleted());

                        }
                    });
                })
                .doOnNext(mallOrderModels -> SQLiteHelper.put(SQLiteHelper.Table.MallOrder, mallOrderModels))
                .map(orderModels -> new UpdateResult<>(tempLastUpdateDate[0], orderModels));
    }

    /**
     * Runs a synchronous query for at most one row and returns null when no order has that id.
     */
    public static MallOrderModel getById(int id) {
        List<MallOrderModel> result = SQLiteHelper.get(SQLiteHelper.Table.MallOrder,
                MallOrderModel.class,
                Query.builder().table(SQLiteHelper.Table.MallOrder.getTableName())
                        .where("id = ?")
                        .whereArgs(id)
                        .limit(1)
                        .build());
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Emits nothing if no order has that id, because empty results are filtered out. take(1) means
     * only the first query result is used.
     */
    public static Observable<PutResult> updateStatus(int orderId, MallOrderModel.ConsultOrderStatus orderStatus) {
        return SQLiteHelper.getObservable(SQLiteHelper.Table.MallOrder, MallOrderModel.class,
                Query.builder().table(SQLiteHelper.Table.MallOrder.getTableName())
                        .where("id = ?")
                        .whereArgs(orderId)
                        .limit(1)
                        .build())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(mallOrderList -> !mallOrderList.isEmpty())
                .map(mallOrderList -> mallOrderList.get(0))
                .map(mallOrder -> {
                    // Stores the enum constant's name, so reading the status back means mapping
                    // that string to the same enum.
                    mallOrder.status = orderStatus.name();
                    return mallOrder;
                })
                .flatMap(mallOrder -> SQLiteHelper.putObservable(SQLiteHelper.Table.MallOrder, mallOrder));
    }
}
