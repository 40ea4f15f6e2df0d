/*
 * Fetches the logged-in user's schedule messages page by page, saves them in the local database
 * and reports the new paging cursor. A timer drives the paging, and each tick reads a shared
 * cursor that each page moves to its last item's create time. The pages are merged into one list
 * and written to the Message table, and their contents to the ScheduleMessageContent table, before
 * an UpdateResult returns the cursor and the models.
 */
package com.prireno.hunlimaomerchant.manager.data;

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

public class ScheduleMessageDataProducer extends MessageDataProducer {
    private final static String TAG = "ScheduleMessageDataProducer";
    /**
     * Caps the pages pulled in one update, so at most 50 pages are gathered even if the server
     * keeps returning data.
     */
    private final static int MAX_PAGE = 50;

    @Override
    public Observable<UpdateResult<MessageModel>> updateObservable(Date lastUpdateDate) {
        // Without a logged-in user the observable completes with no result, so nothing is stored.
        if (!AccountManager.isLogin()) return Observable.empty();
        // A one-element array lets the lambdas below move the paging cursor, since a captured
        // local cannot be reassigned.
        final Date[] tempLastUpdateDate = {lastUpdateDate};
        final UserModel user = AccountManager.getUser();

        // Request page after page, each starting at the create time of the previous page's last item,
        // until a request fails or a page comes back empty
        return Observable
                .interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(lastDate -> tempLastUpdateDate[0])
                .flatMap(lastDate -> RetrofitHelper.create(MessageApi.class).listScheduleMessages(user.id, RetrofitHelper.getDateText(lastDate)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(list -> list == null || list.isEmpty())
                .take(MAX_PAGE)
                .filter(list -> list != null && !list.isEmpty())
                .doOnNext(list -> tempLastUpdateDate[0] = list.get(list.size() - 1).createTime)
                .doOnNext(list -> Logger.d(TAG, "Update -> item count:" + list.size() + "  last update time:" + lastUpdateDate))
                .collect(() -> new ArrayList<MessageModel>(), (saved, page) -> saved.addAll(page))
                .doOnNext(savedModels -> SQLiteHelper.put(SQLiteHelper.Table.Message, savedModels))
                .doOnNext(models -> {
                    List<ScheduleMessageContent> scheduleMessageList = new ArrayList<>();
                    for (MessageModel message : models) {
                        if (message.content != null) {
                            // Gives the content its message's id so rows in the two tables match.
                            message.content.id = message.id;
                            scheduleMessageList.add((ScheduleMessageContent) message.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.ScheduleMessageContent, scheduleMessageList);
                })
                .map(models -> new UpdateResult<>(tempLastUpdateDate[0], models));
    }
}
