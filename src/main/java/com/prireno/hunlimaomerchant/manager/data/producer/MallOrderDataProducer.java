/*
 * Pulls mall orders from the remote listing API into the local SQLite MallOrder table, and also
 * reads or changes the status of one stored order by id. updateObservable requests one page at a
 * time. Each request passes the update time of the last order received so far. Paging stops on a
 * failed response, on an empty or null page, or after MAX_PAGE pages. The pages are merged into
 * one list, stored, and the newest cursor date is emitted. The one-element array
 * tempLastUpdateDate is the state shared by the request step and the step that advances the
 * cursor. getById reads synchronously, while updateStatus reads, edits and writes back on the io
 * scheduler.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.operations.put.PutResults;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.MallOrderApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.MallOrderModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MallOrderDataProducer extends DataProducer<MallOrderModel> {
    private static final String TAG = "MallOrderDataProducer";
    /**
     * Upper bound on lists taken in one update run. It is counted before the empty-page filter, so
     * a terminating empty page also uses up one of the 50.
     */
    private static final int MAX_PAGE = 50;

    @Override
    public Observable<Date> updateObservable(final Date lastUpdateDate) {
        // When no one is logged in, the returned observable completes at once without emitting a
        // date, so no request is made.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }
        // A one-element array lets the anonymous callbacks below read and replace the cursor,
        // which a final local could not do. It starts at the caller's date.
        final Date[] tempLastUpdateDate = {lastUpdateDate};
        // Each tick of the 10 ms interval on a new thread triggers one page request. The chain
        // ends only through the takeUntil and take operators below, which unsubscribe from the
        // interval.
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(new Func1<Long, Date>() {
                    @Override
                    public Date call(Long aLong) {
                        // Reads the cursor as it stands at this tick, after any advance made by
                        // the doOnNext below.
                        return tempLastUpdateDate[0];
                    }
                })
                .flatMap(new Func1<Date, Observable<BaseListResponse<MallOrderModel>>>() {
                    @Override
                    public Observable<BaseListResponse<MallOrderModel>> call(Date aDate) {
                        return RetrofitHelper.create(MallOrderApi.class)
                                .listOrders(RetrofitHelper.getDateText(aDate));
                    }
                })
                .takeUntil(new Func1<BaseListResponse<MallOrderModel>, Boolean>() {
                    @Override
                    public Boolean call(BaseListResponse<MallOrderModel> mallOrderModelBaseListResponse) {
                        return !mallOrderModelBaseListResponse.isSuccess();
                    }
                })
                .compose(new ResponseTransformer<List<MallOrderModel>>())
                .takeUntil(new Func1<List<MallOrderModel>, Boolean>() {
                    @Override
                    public Boolean call(List<MallOrderModel> orderModels) {
                        return orderModels == null || orderModels.isEmpty();
                    }
                })
                .take(MAX_PAGE)
                .filter(new Func1<List<MallOrderModel>, Boolean>() {
                    @Override
                    public Boolean call(List<MallOrderModel> orderModels) {
                        return orderModels != null && !orderModels.isEmpty();
                    }
                })
                .doOnNext(new Action1<List<MallOrderModel>>() {
                    @Override
                    public void call(List<MallOrderModel> orderModels) {
                        // The update time of the page's last order becomes the date for the next
                        // request. If a page ends with an order updated at time T, the next tick
                        // requests with T.
                        tempLastUpdateDate[0] = orderModels.get(orderModels.size() - 1).updateTime;
                    }
                })
                .doOnNext(new Action1<List<MallOrderModel>>() {
                    @Override
                    public void call(List<MallOrderModel> orderModels) {
                        Logger.d(TAG, "Update -> item count:" + orderModels.size() + "  last update time:" + lastUpdateDate);
                    }
                })
                .collect(new Func0<List<MallOrderModel>>() {
                    @Override
                    public List<MallOrderModel> call() {
                        return new ArrayList<>();
                    }
                }, new Action2<List<MallOrderModel>, List<MallOrderModel>>() {
                    @Override
                    public void call(List<MallOrderModel> orderModels, List<MallOrderModel> orderModels2) {
                        orderModels.addAll(orderModels2);
                    }
                })
                .flatMap(new Func1<List<MallOrderModel>, Observable<List<MallOrderModel>>>() {
                    @Override
                    public Observable<List<MallOrderModel>> call(final List<MallOrderModel> orderModels) {
                        // Wraps the asynchronous put, so the merged list moves on only once
                        // storage reports a result. A put error is forwarded to the subscriber as
                        // onError.
                        return Observable.create(new Observable.OnSubscribe<List<MallOrderModel>>() {
                            @Override
                            public void call(final Subscriber<? super List<MallOrderModel>> subscriber) {
                                SQLiteHelper.putObservable(SQLiteHelper.Table.MallOrder, orderModels)
                                        .subscribe(new Action1<PutResults<MallOrderModel>>() {
                                            @Override
                                            public void call(PutResults<MallOrderModel> inserts) {
                                                subscriber.onNext(orderModels);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable e) {
                                                subscriber.onError(e);
                                            }
                                        }, new Action0() {
                                            @Override
                                            public void call() {
                                                subscriber.onCompleted();
                                            }
                                        });
                            }
                        });
                    }
                })
                .doOnNext(new Action1<List<MallOrderModel>>() {
                    @Override
                    public void call(List<MallOrderModel> orderModels) {
                        SQLiteHelper.put(SQLiteHelper.Table.MallOrder, orderModels);
                    }
                })
                .map(new Func1<List<MallOrderModel>, Date>() {
                    @Override
                    public Date call(List<MallOrderModel> orderModels) {
                        return tempLastUpdateDate[0];
                    }
                });
    }

    /**
     * Runs a blocking query limited to one row matching id. It returns null when no stored order
     * has that id.
     */
    public static MallOrderModel getById(int orderId) {
        List<MallOrderModel> mallOrders =
                SQLiteHelper.get(SQLiteHelper.Table.MallOrder, MallOrderModel.class,
                        Query.builder()
                                .table(SQLiteHelper.Table.MallOrder.getTableName())
                                .where("id = ?")
                                .whereArgs(orderId)
                                .limit(1)
                                .build());
        return mallOrders.isEmpty() ? null : mallOrders.get(0);
    }

    /**
     * Loads the order, sets its status and writes the whole model back. If no row matches, the
     * filter drops the empty list and the observable completes without a PutResult.
     */
    public static Observable<PutResult> updateStatus(final int orderId, final String orderStatus) {
        return SQLiteHelper
                .getObservable(SQLiteHelper.Table.MallOrder, MallOrderModel.class,
                        Query.builder()
                                .table(SQLiteHelper.Table.MallOrder.getTableName())
                                .where("id = ?")
                                .whereArgs(orderId)
                                .limit(1)
                                .build())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(new Func1<List<MallOrderModel>, Boolean>() {
                    @Override
                    public Boolean call(List<MallOrderModel> mallOrderList) {
                        return !mallOrderList.isEmpty();
                    }
                })
                .map(new Func1<List<MallOrderModel>, MallOrderModel>() {
                    @Override
                    public MallOrderModel call(List<MallOrderModel> mallOrderList) {
                        return mallOrderList.get(0);
                    }
                })
                .map(new Func1<MallOrderModel, MallOrderModel>() {
                    @Override
                    public MallOrderModel call(MallOrderModel mallOrder) {
                        // The loaded model is changed in place, and every other field is written
                        // back as read.
                        mallOrder.status = orderStatus;
                        return mallOrder;
                    }
                })
                .flatMap(new Func1<MallOrderModel, Observable<PutResult>>() {
                    @Override
                    public Observable<PutResult> call(MallOrderModel mallOrder) {
                        return SQLiteHelper.putObservable(SQLiteHelper.Table.MallOrder, mallOrder);
                    }
                });
    }
}
