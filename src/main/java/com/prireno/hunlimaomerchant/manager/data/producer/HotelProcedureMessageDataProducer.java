/*
 * Pulls hotel-procedure messages from the server page by page and stores them locally. A timer
 * drives repeated requests, each asking for messages after a cursor date that every non-empty page
 * moves to its last item's createTime. Paging ends on a failed response, an empty page or after
 * MAX_PAGE pages. The gathered messages and their content are then written to SQLite, and the
 * final cursor is emitted.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HotelProcedureMessageDataProducer extends MessageDataProducer {
    private final static String TAG = "HotelProcedureMessageDataProducer";

    /**
     * Caps one update at 50 pages, so a longer backlog is left for a later call.
     */
    private final static int MAX_PAGE = 50;

    /**
     * When paging ends without error, emits one Date: the last fetched createTime, or
     * lastUpdateDate unchanged if no page held data.
     */
    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate) {
        // A one-element array lets the lambdas below advance the cursor, since captured locals
        // must be effectively final.
        final Date[] tempLastUpdateDate = {lastUpdateDate};
        final UserModel user = AccountManager.getUser();
        // Fetch page after page, starting from the newest stored time, until a failed or empty page
        return Observable
                .interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map((aLong) -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(HotelApi.class).listHotelProcedureMessages(user.id, RetrofitHelper.getDateText(date)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(dataList -> dataList == null || dataList.isEmpty())
                .take(MAX_PAGE)
                .filter(dataList -> dataList != null && !dataList.isEmpty())
                .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)
                .doOnNext(dataList -> Logger.d(TAG, "Update -> item count:" + dataList.size() + "  last update time:" + lastUpdateDate))
                .collect(() -> new ArrayList<MessageModel>(), (dataList, list) -> dataList.addAll(list))
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList))
                .doOnNext(dataList -> {
                    // Content rows take their message's id so the two tables can be joined;
                    // messages with null content are skipped, and the rest are cast, so their
                    // content must be HotelProcedureMessageContent.
                    List<HotelProcedureMessageContent> hotelProcedureMessageList = new ArrayList<>();
                    for (MessageModel messageModel : dataList) {
                        if (messageModel.content != null) {
                            messageModel.content.id = messageModel.id;
                            hotelProcedureMessageList.add((HotelProcedureMessageContent) messageModel.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.HotelProcedureMessageContent, hotelProcedureMessageList);
                })
                .map((dataList) -> tempLastUpdateDate[0]);
    }
}
