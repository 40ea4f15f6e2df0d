/*
 * Fetches the logged-in user's hotel trade messages newer than a given date, page by page, and
 * saves them to the local Message and HotelTradeMessageContent tables. It then emits the newest
 * message creation time it read. A one-element array holds the paging cursor: each request reads
 * it, and each received page moves it forward.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class HotelTradeMessageDataProducer extends MessageDataProducer {

    private static final String  TAG      = "HotelTradeMessageDataProducer";
    /**
     * Caps how many pages one update passes through, 50 here.
     */
    private static final int     MAX_PAGE = 50;

    /**
     * Emits one date: for pages ending at times t1 then t2, it emits t2. With no new messages,
     * collect still emits an empty list, so the emitted date is lastUpdateDate unchanged.
     */
    @Override
    public Observable<Date> updateObservable(final Date lastUpdateDate) {
        // With nobody logged in, the stream completes without emitting any date.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }
        // A one-element array lets the lambdas read and change the cursor; the final map emits its
        // last value.
        final Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};
        final UserModel user = AccountManager.getUser();
        // Fetch pages repeatedly, each starting after the newest message of the previous page,
        // until a request fails, a page comes back empty or MAX_PAGE pages have been read.
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                   .subscribeOn(Schedulers.newThread())
                   .map(aLong -> tempLastUpdateDate[0])
                   .flatMap(date -> {
                       // Each tick builds the API and formats the current cursor date as the
                       // request parameter.
                       return RetrofitHelper.create(HotelApi.class)
                                  .listHotelTradeMessages(user.id, RetrofitHelper.getDateText(date));
                   })
                   .takeUntil(response -> !response.isSuccess())
                   .compose(new ResponseTransformer<>())
                   .takeUntil(dataList -> dataList == null || dataList.isEmpty())
                   .take(MAX_PAGE)
                   .filter(dataList -> dataList != null && !dataList.isEmpty())
                   .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)
                   .doOnNext(
                           dataList -> Logger.d(TAG, "Update -> item count:" + dataList.size() + "  last update time:" + lastUpdateDate))
                   .collect(
                           (Func0<ArrayList<MessageModel>>) ArrayList::new,
                           ArrayList::addAll)
                   .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList))
                   .doOnNext(dataList -> {
                       List<HotelTradeMessageContent> hotelTradeMessageList = new ArrayList<>();
                       for (MessageModel messageModel : dataList) {
                           // Messages without content get no content row.
                           if (messageModel.content != null) {
                               // The content row takes its message's id so the two tables stay
                               // linked; the cast throws if the content is another type.
                               messageModel.content.id = messageModel.id;
                               hotelTradeMessageList.add((HotelTradeMessageContent) messageModel.content);
                           }
                       }
                       SQLiteHelper.put(SQLiteHelper.Table.HotelTradeMessageContent, hotelTradeMessageList);
                   })
                   .map(dataList -> tempLastUpdateDate[0]);
    }
}
