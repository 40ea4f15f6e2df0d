/*
 * Pulls hotel orders from the server into the local SQLite table and answers paged and filtered
 * queries over that table. fetchOrders asks only for orders changed since a timestamp kept in
 * preferences, stores the newest update time back, writes every fetched order, and reports which
 * fetched orders were already local and whether any were new. pollOrder repeats that fetch on a
 * timer. The paging helpers use 1-based page numbers, and the timestamp key depends on the current
 * environment and user, so calls need a logged-in account.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import android.text.TextUtils;

import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.ValidateHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotelOrderDataProducer {
    /**
     * Prefix of the preference key; buildKey appends the environment and user id so each pair
     * keeps its own timestamp.
     */
    private static String HOTEL_ORDER_LAST_UPDATE_TIME = "hotel_order_last_update_time";

    /**
     * Result of one fetch; updatedOrders holds only fetched orders that were already stored
     * locally, now replaced by their fetched versions.
     */
    public static class FetchOrderResult {
        public List<HotelRecommendedOrder> updatedOrders;
        public boolean hasNewOrder;

        public FetchOrderResult(boolean hasNewOrder, List<HotelRecommendedOrder> updatedOrders) {
            this.hasNewOrder = hasNewOrder;
            this.updatedOrders = updatedOrders;
        }
    }

    /**
     * 从后台拉取订单信息，并且保存到本地
     * 包括有哪些新的订单加入，哪些订单被更新
     * @return
     */
    public static Observable<FetchOrderResult> fetchOrders() {
        // When not logged in the stream completes with no item; otherwise the request runs on a
        // new thread, but observeOn comes before map, so parsing, preference and database writes
        // run on the Android main thread.
        return !AccountManager.isLogin() ? Observable.<FetchOrderResult>empty() :
                RetrofitHelper.create(HotelApi.class)
                .getHotelOrders(RetrofitHelper.getDateText(HotelOrderDataProducer.getHotelOrderLastUpdateTime()))
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .map(hotelRecommendedOrders -> {
                    boolean hasNewOrder = false;
                    // 找出最后一个订单的最后一次更新时间
                    long lastestUpdateTime = getHotelOrderLastUpdateTime().getTime();
                    // New stamp is the largest of the stored time and every fetched updateTime,
                    // e.g. stored 1000 with orders at 900 and 1500 saves 1500, so the next request
                    // starts from there.
                    for (HotelRecommendedOrder order : hotelRecommendedOrders) {
                        if (order.updateTime.getTime() > lastestUpdateTime) {
                            lastestUpdateTime = order.updateTime.getTime();
                        }
                    }
                    // 保存最新的更新时间
                    PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                            .getObject(buildKey(), new PreferenceHelper.DateAdapter())
                            .set(new Date(lastestUpdateTime));
                    // 保存所有订单信息到本地数据库
                    // 更新相应的状态
                    FetchOrderResult retValue;

                    // An empty response skips the lookup and returns an empty result with no
                    // new-order flag.
                    if (!hotelRecommendedOrders.isEmpty()) {
                        // 构造searchSQL并查询已存在的记录
                        StringBuilder whereBuilder = new StringBuilder(" orderId in (");
                        // Builds an IN list from the ids, closing the parenthesis after the last
                        // one, e.g. ids 5 and 9 give " orderId in (5,9)".
                        for (int i = 0; i < hotelRecommendedOrders.size(); i++) {
                            HotelRecommendedOrder order = hotelRecommendedOrders.get(i);
                            if ( i < hotelRecommendedOrders.size() - 1) {
                                whereBuilder.append(order.orderId).append(",");
                            } else {
                                whereBuilder.append(order.orderId).append(")");
                            }
                        }

                        // 找出在本地已经存在的订单
                        List<HotelRecommendedOrder> existsLocalOrders = new ArrayList<>();
                        // The lookup runs before the put that follows, so it sees only orders
                        // stored by earlier fetches.
                        existsLocalOrders.addAll(SQLiteHelper.get(
                                SQLiteHelper.Table.HotelOrder,
                                HotelRecommendedOrder.class,
                                Query.builder()
                                        .table(SQLiteHelper.Table.HotelOrder.getTableName())
                                        .where(whereBuilder.toString())
                                        .build()));

                        // 保存新的订单
                        SQLiteHelper.put(SQLiteHelper.Table.HotelOrder, hotelRecommendedOrders);

                        // 替换正在使用的旧订单
                        if (!existsLocalOrders.isEmpty()) {
                            // contains and indexOf match through HotelRecommendedOrder.equals, so
                            // each stored copy is swapped for the fetched one in place.
                            for (HotelRecommendedOrder newOrder : hotelRecommendedOrders) {
                                if (existsLocalOrders.contains(newOrder)) {
                                    int index = existsLocalOrders.indexOf(newOrder);
                                    existsLocalOrders.set(index, newOrder);
                                }
                            }
                        }

                        // A size gap means some fetched orders had no local row, e.g. 3 fetched
                        // with 2 already stored flags new orders and returns those 2.
                        if (existsLocalOrders.size() != hotelRecommendedOrders.size()) {
                            hasNewOrder = true;
                        }
                        retValue = new FetchOrderResult(hasNewOrder, existsLocalOrders);
                    } else {
                        retValue = new FetchOrderResult(false, new ArrayList<>());
                    }
                    return retValue;
                });
    }

    /**
     * 定时从后台拉取更新后的订单，内部有fetchOrders调用
     * @param period 轮询间隔，秒为单位
     */
    public static Observable<FetchOrderResult> pollOrder(int period) {
        // The first fetch happens only after the first period elapses; switchMap drops a fetch
        // still in flight when the next tick arrives.
        return Observable.interval(period, TimeUnit.SECONDS, Schedulers.newThread())
                .switchMap(aLong -> fetchOrders());
    }

    /**
     * 获取本地订单
     * @param page 页码
     * @param pageSize 每页大小
     * @return 从本地数据库读取的订单
     */
    public static List<HotelRecommendedOrder> getAllOrders(int page, int pageSize) {
        // Pages are 1-based with offset (page - 1) * pageSize, so page 3 of size 20 skips 40 rows;
        // rows come in ascending recommendTime.
        return SQLiteHelper.get(SQLiteHelper.Table.HotelOrder,
                HotelRecommendedOrder.class,
                Query.builder()
                        .table(SQLiteHelper.Table.HotelOrder.getTableName())
                        .orderBy("recommendTime")
                        .limit((page - 1) * pageSize, pageSize)
                        .build());
    }

    /**
     * 更新订单内容到本地数据库
     * @param order 本地订单信息
     */
    public static void updateOrder(HotelRecommendedOrder order) {
        // The put writes the whole order object through SQLiteHelper.
        SQLiteHelper.put(SQLiteHelper.Table.HotelOrder, order);
    }

    /**
     * 根据关键字查询本地的订单
     * @param page
     * @param pageSize
     * @param keyword
     * @return
     */
    public static List<HotelRecommendedOrder> searchOrders(int page, int pageSize, String keyword,
                                                           Date belowTime) {
        Query.CompleteBuilder builder = Query.builder().table(SQLiteHelper.Table.HotelOrder.getTableName());

        // 转义单引号，防止拼接SQL出错
        String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");

        // Single quotes in the keyword are doubled before it is spliced into the LIKE pattern.
        StringBuilder whereSql = new StringBuilder(" ");
        whereSql.append(" ( customerName like '%").append(escapedKeyword).append("%' ");

        // A numeric keyword also matches phone numbers and an exact order id, e.g. "138" gives
        // customerName like '%138%' or customerMobile like '%138%' or orderId = 138.
        if (ValidateHelper.isNumeric(keyword)) { // 数字关键字
            whereSql.append(" or customerMobile like '%").append(escapedKeyword).append("%' ");
            // Long.parseLong throws NumberFormatException for a numeric string outside the long
            // range.
            whereSql.append(String.format(" or orderId = %d ) ", Long.parseLong(keyword)));
        } else {  // 非数字
            whereSql.append(" ) ");
        }

        // belowTime bounds recommendTime by its millisecond value, limiting results to orders
        // recommended at or before it.
        if (belowTime != null) {
            whereSql.append(String.format(" and recommendTime <= %d ", belowTime.getTime()));
        }

        builder.where(whereSql.toString())
                .limit((page - 1) * pageSize, pageSize)
                .build();

        // The query handed to SQLiteHelper is built again from the same builder with the where
        // clause and limit set above.
        return SQLiteHelper.get(SQLiteHelper.Table.HotelOrder,
                HotelRecommendedOrder.class,
                builder.build());
    }

    /**
     * Returns one page of local orders, newest recommendTime first, narrowed by each filter that
     * is set; a null or empty progress applies no progress filter.
     */
    public static List<HotelRecommendedOrder> getOrders(int page,
                                                        int pageSize,
                                                        String progress,
                                                        Date belowTime,
                                                        boolean filterImportantUser,
                                                        boolean filterHasSendConfirmation,
                                                        boolean filterNotSendConfirmation) {
        Query.CompleteBuilder builder = Query.builder().table(SQLiteHelper.Table.HotelOrder.getTableName());

        // The constant true condition lets every filter begin with "and" no matter which ones are
        // active.
        StringBuilder whereBuilder = new StringBuilder(" 1 = 1 ");
        if (!TextUtils.isEmpty(progress)) {
            // Progress is quoted as text with single quotes doubled.
            whereBuilder.append(String.format(" and progress = '%s' ", progress.replace("'", "''")));
        }
        if (belowTime != null) {
            whereBuilder.append(String.format(" and recommendTime <= %d ", belowTime.getTime()));
        }

        if (filterImportantUser) {
            whereBuilder.append(String.format(" and importantCustomer > 0 "));
        }

        if (filterHasSendConfirmation) {
            whereBuilder.append(String.format(" and confirmationId > 0 "));
        }

        // Setting this together with filterHasSendConfirmation asks for confirmationId both above
        // and equal to zero, so no row matches.
        if (filterNotSendConfirmation) {
            whereBuilder.append(String.format(" and confirmationId = 0 "));
        }

        // Paging uses the same 1-based offset as getAllOrders.
        builder.where(whereBuilder.toString())
                .orderBy("recommendTime desc")
                .limit((page - 1) * pageSize, pageSize);
        return SQLiteHelper.get(SQLiteHelper.Table.HotelOrder,
                HotelRecommendedOrder.class,
                builder.build());
    }

    /**
     * 返回构造的key
     * @return
     */
    private static String buildKey() {
        // Calls AccountManager.getUser(), so it relies on a signed-in user being present.
        return HOTEL_ORDER_LAST_UPDATE_TIME
                + "_" + DevelopManager.getEnvironment().name()
                + "_" + AccountManager.getUser().id;
    }

    /**
     * 从SharedPreference中读取
     * @return
     */
    public static Date getHotelOrderLastUpdateTime() {
        // With no stored value the default Date(0) is returned, so a first fetch requests orders
        // changed since the epoch.
        return PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                .getObject(buildKey(), new Date(0), new PreferenceHelper.DateAdapter()).get();
    }

    /**
     * Reads the order on the io scheduler, sets its progress and writes it back; an unknown id
     * completes without emitting a PutResult.
     */
    public static Observable<PutResult> updateStatus(int orderId, String orderStatus) {
        return SQLiteHelper.getObservable(SQLiteHelper.Table.HotelOrder,
                HotelRecommendedOrder.class,
                Query.builder().table(SQLiteHelper.Table.HotelOrder.getTableName())
                        .where("orderId = ?")
                        .whereArgs(orderId)
                        .limit(1)
                        .build())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(mallOrderList -> !mallOrderList.isEmpty())
                .map(mallOrderList -> mallOrderList.get(0))
                .map(hotelOrder -> {
                    // Changes only progress; other fields go back to the table as read.
                    hotelOrder.progress = orderStatus;
                    return hotelOrder;
                })
                .flatMap(recommendedOrder -> SQLiteHelper.putObservable(
                        SQLiteHelper.Table.HotelOrder,
                        recommendedOrder));
    }

    /**
     * Synchronous lookup by id on the calling thread.
     */
    public static HotelRecommendedOrder getHotelOrderById(int orderId) {
        List<HotelRecommendedOrder> orderList = SQLiteHelper.get(
                SQLiteHelper.Table.HotelOrder,
                HotelRecommendedOrder.class,
                Query.builder().table(SQLiteHelper.Table.HotelOrder.getTableName())
                        .where("orderId = ?")
                        .whereArgs(orderId)
                        .limit(1)
                        .build());

        // Returns null when no stored order has that id.
        return orderList.isEmpty() ? null : orderList.get(0);
    }
}
