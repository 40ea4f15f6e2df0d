/*
 * Downloads wedding notices for the logged-in user from two server feeds, merchant messages and
 * mall service messages. Each feed is fetched page by page, keyed on the creation time of the last
 * message already received. The messages and their procedure contents are saved to SQLite, and the
 * newest time reached is reported. updateObservable zips the two feed pipelines, which differ only
 * in the API method they call. Each pipeline keeps its cursor in a one-element array that its
 * polling step reads and its paging step advances.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * [婚链通告] 数据生产者
 */

public class WeddingHumanMessageDataProducer extends MessageDataProducer {

    private static final String TAG = "WeddingHumanMessageDataProducer";
    /**
     * Caps how many page results a feed handles in one update; takeUntil passes the ending empty
     * page, so that page counts toward the 50.
     */
    private static final int MAX_PAGE = 50;

    /**
     * Without a login this completes empty and sends no request. Otherwise zip pairs one date from
     * each feed and keeps the later, so merchant 10:05 and mall 10:02 give 10:05.
     */
    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate) {
        return !AccountManager.isLogin() ? Observable.empty()
                : Observable.zip(
                updateMerchantMessage(lastUpdateDate),
                updateMallServiceMessage(lastUpdateDate),
                (date, date2) -> new Date(Math.max(date.getTime(), date2.getTime()))
        );
    }

    private Observable<Date> updateMerchantMessage(Date lastUpdateDate) {

        // The array lets the lambdas below change the cursor; each tick reads its current value
        // for the next request.
        final Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};
        // The user is read once, when the pipeline is built, and its id is sent with every page
        // request.
        final UserModel user = AccountManager.getUser();

        // Every 10 ms tick turns into a request for messages after the current cursor.
        return Observable
                .interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(MessageApi.class)
                        .listWeddingHumanMerchantMessages(
                                user.id,
                                RetrofitHelper.getDateText(date)
                        )
                )
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(data -> data == null || data.isEmpty())
                .take(MAX_PAGE)
                .filter(data -> data != null && !data.isEmpty())
                .doOnNext(data -> tempLastUpdateDate[0] = data.get(data.size() - 1).createTime)
                .doOnNext(data -> Logger.d(TAG, "Update -> item count:" + data.size() + "  last update time:" + lastUpdateDate))
                .collect(ArrayList<MessageModel>::new, ArrayList::addAll)
                .doOnNext(data -> SQLiteHelper.put(SQLiteHelper.Table.Message, data))
                .doOnNext(data -> {
                    // Each non-null content gets its message's id to link the two tables. Content
                    // of any other type makes the cast throw.
                    List<WeddingHumanProcedureMessageContent> weddingHumanMessageList = new ArrayList<>();

                    for (MessageModel model : data) {
                        if (model.content != null) {
                            model.content.id = model.id;
                            weddingHumanMessageList.add((WeddingHumanProcedureMessageContent) model.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.WeddingHumanProcedureMessageContent, weddingHumanMessageList);
                })
                .map(data -> tempLastUpdateDate[0]);
    }

    /**
     * Follows the same paging steps as the merchant feed, against the mall service endpoint, with
     * its own separate cursor.
     */
    private Observable<Date> updateMallServiceMessage(Date lastUpdateDate) {

        final Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};
        final UserModel user = AccountManager.getUser();

        return Observable
                .interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(MessageApi.class)
                        .listWeddingHumanMallServiceMessages(
                                user.id,
                                RetrofitHelper.getDateText(date)
                        )
                )
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(data -> data == null || data.isEmpty())
                .take(MAX_PAGE)
                .filter(data -> data != null && !data.isEmpty())
                .doOnNext(data -> tempLastUpdateDate[0] = data.get(data.size() - 1).createTime)
                .doOnNext(data -> Logger.d(TAG, "Update -> item count:" + data.size() + "  last update time:" + lastUpdateDate))
                .collect(ArrayList<MessageModel>::new, ArrayList::addAll)
                .doOnNext(data -> SQLiteHelper.put(SQLiteHelper.Table.Message, data))
                .doOnNext(data -> {
                    List<WeddingHumanProcedureMessageContent> weddingHumanMessageList = new ArrayList<>();

                    for (MessageModel model : data) {
                        if (model.content != null) {
                            model.content.id = model.id;
                            weddingHumanMessageList.add((WeddingHumanProcedureMessageContent) model.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.WeddingHumanProcedureMessageContent, weddingHumanMessageList);
                })
                .map(data -> tempLastUpdateDate[0]);
    }
}
