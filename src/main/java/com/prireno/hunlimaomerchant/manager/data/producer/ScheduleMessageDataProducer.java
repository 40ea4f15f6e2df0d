/*
 * Fetches the logged-in user's scheduled messages page by page from the message API, saves them to
 * SQLite and reports the paging cursor it reached. One Rx pipeline does the work. A one-element
 * array holds the cursor date, which the request step reads and the step after each page advances.
 * All pages are gathered into one list, so both table writes run once, after paging ends, and the
 * caller then receives the final cursor.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ScheduleMessageDataProducer extends MessageDataProducer
{
    private static final String TAG = "ScheduleMessageDataProducer";

    /**
     * Caps the pages read per update: after 50 the stream completes even if the server still
     * returns data.
     */
    private static final int MAX_PAGE = 50;

    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate)
    {
        if (!AccountManager.isLogin())
        {
            // Completes at once without emitting, so the caller gets no new cursor when nobody is
            // logged in.
            return Observable.empty();
        }

        // A one-element array lets the lambdas below both read and move the cursor; it starts at
        // the caller's date.
        final Date[] tempLastUpdateDate = { lastUpdateDate };
        UserModel user = AccountManager.getUser();
        // Page through the messages: each tick requests the page following the last received message's time,
        // until a request fails, an empty page comes back or MAX_PAGE pages have been read.
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(MessageApi.class).listScheduleMessages(user.id, RetrofitHelper.getDateText(date)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(dataList -> dataList == null || dataList.isEmpty())
                .take(MAX_PAGE)
                .filter(dataList -> dataList != null && !dataList.isEmpty())
                .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)
                .doOnNext(dataList -> Logger.d(TAG, "Update -> item count:" + dataList.size() + "  last update time:" + lastUpdateDate))
                .collect(() -> new ArrayList<MessageModel>(), ArrayList::addAll)
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList))
                .doOnNext(dataList -> {
                    List<ScheduleMessageContent> scheduleMessageList = new ArrayList<>();
                    for (MessageModel messageModel : dataList)
                    {
                        // Messages without content go only to the message table; no content row is
                        // written for them.
                        if (messageModel.content != null)
                        {
                            // Each content row takes its parent message's id.
                            messageModel.content.id = messageModel.id;
                            scheduleMessageList.add((ScheduleMessageContent) messageModel.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.ScheduleMessageContent, scheduleMessageList);
                })
                .map(dataList -> tempLastUpdateDate[0]);
    }
}
