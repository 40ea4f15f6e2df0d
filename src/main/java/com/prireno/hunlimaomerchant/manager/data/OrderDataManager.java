/*
 * Fetches the logged-in user's photo orders from the order API page by page, merges the pages,
 * stores them in the local SQLite PhotoOrder table, and reads single orders back from that table.
 * updateObservable polls on a 50 ms interval. Each request passes the updateTime of the last order
 * of the previous page, which is held in a one-element array that the stream's lambdas share.
 * Polling stops on a failed response or an empty page. save and getById touch only the local
 * table.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.OrderApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 订单数据管理类，处理网络和本地数据调度
 */

public class OrderDataManager {
    /**
     * Returns an empty stream when nobody is logged in; otherwise it emits at most one
     * UpdateResult, after paging ends. For example, pages of 3 and 2 orders followed by an empty
     * page give one list of 5, dated with the second page's last updateTime.
     */
    public static Observable<UpdateResult<PhotoOrderModel>> updateObservable(Date lastUpdateDate) {
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }
        // The array lets doOnNext overwrite the date that map reads on each tick, so each later
        // request starts from the newest updateTime received.
        final Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};
        final UserModel user = AccountManager.getUser();
        return Observable.interval(50, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper
                        .create(OrderApi.class).listOrders(user.id, RetrofitHelper.getDateText(date)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                //如果请求数量为0，则结束
                .takeUntil(orderModelList -> orderModelList == null || orderModelList.isEmpty())
                //过滤掉数量为0的返回数据
                .filter(orderModelList -> orderModelList != null && !orderModelList.isEmpty())
                .doOnNext(orderModelList -> tempLastUpdateDate[0] = orderModelList.get(orderModelList.size() - 1).updateTime)
                .doOnNext(orderModelList -> Logger.d("OrderDataManager", "Update -> item count:" + orderModelList.size() + "  last update time:" + lastUpdateDate))
                .collect(() -> new ArrayList<PhotoOrderModel>(), (list, list1) -> list.addAll(list1))
                .flatMap(o -> {
                    final ArrayList<PhotoOrderModel> orderModelList = (ArrayList<PhotoOrderModel>) o;
                    return Observable.create(new Observable.OnSubscribe<List<PhotoOrderModel>>() {
                        @Override
                        public void call(Subscriber<? super List<PhotoOrderModel>> subscriber) {
                            // Emits the merged list only after the put reports a result, then
                            // passes on the put's error or completion.
                            SQLiteHelper.putObservable(SQLiteHelper.Table.PhotoOrder, orderModelList)
                                    .subscribe(
                                            putResults -> subscriber.onNext(orderModelList),
                                            throwable -> subscriber.onError(throwable),
                                            () -> subscriber.onCompleted()
                                    );
                        }
                    });
                })
                .map(list -> new UpdateResult<>(tempLastUpdateDate[0], list));
    }

    public static void save(List<PhotoOrderModel> dataList) {
        SQLiteHelper.put(SQLiteHelper.Table.PhotoOrder, dataList);
    }

    public static PhotoOrderModel getById(int id) {
        List<PhotoOrderModel> orderModelList =
                SQLiteHelper.get(SQLiteHelper.Table.PhotoOrder, PhotoOrderModel.class,
                        Query.builder().table(SQLiteHelper.Table.PhotoOrder.getTableName())
                                .where("id = ?").whereArgs(id).limit(1).build());
        // Yields null when no row has this id.
        return orderModelList.isEmpty() ? null : orderModelList.get(0);
    }
}
