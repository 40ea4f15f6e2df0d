/*
 * Pulls mall trade messages for the logged-in user from the server, page by page, and stores them
 * locally. Each tick asks for messages from the latest creation time seen so far. The pages are
 * merged into one list, which is saved to the message table. Each message's content is then saved
 * to a second table under that message's id. The Observable emits the newest creation time
 * reached, which a caller can pass back in as the next starting date.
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
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MallTradeMessageDataProducer extends MessageDataProducer {

    private static final String TAG = "MallTradeMessageDataProducer";
    /**
     * Caps one update at 50 page requests, even if the server keeps returning data.
     */
    private static final int MAX_PAGE = 50;

    @Override
    public Observable<Date> updateObservable(final Date lastUpdateDate) {
        // Without a logged-in user there is no id to query, so the stream completes at once
        // without emitting.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }

        // A one-element array lets the lambdas below read and advance the start date across ticks.
        final Date[] tempLastUpdateDate = {lastUpdateDate};
        final UserModel user = AccountManager.getUser();

        // Fetch pages one after another, each starting at the newest time seen so far,
        // until a request fails, a page comes back empty or MAX_PAGE pages were read.
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(MessageApi.class).listMallTradeMessages(user.id, RetrofitHelper.getDateText(date)))
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(dataList -> dataList == null || dataList.isEmpty()).take(MAX_PAGE)
                .filter(dataList -> dataList != null && !dataList.isEmpty())
                .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)
                .doOnNext(dataList -> Logger.d(TAG, "Update -> item count:" + dataList.size() + "  last update time:" + lastUpdateDate))
                .collect(() -> new ArrayList<MessageModel>(), ArrayList::addAll)
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList))
                .doOnNext(dataList -> {
                    // Contents are collected separately, and messages whose content is null are
                    // skipped.
                    List<WeddingHumanTradeMessageContent> tradeMessageList = new ArrayList<>();
                    for (MessageModel messageModel : dataList) {
                        if (messageModel.content == null) {
                            continue;
                        }

                        // Copies the message id onto its content so the content row matches its
                        // message.
                        messageModel.content.id = messageModel.id;
                        // Every non-null content here must be a WeddingHumanTradeMessageContent,
                        // or this cast throws ClassCastException.
                        tradeMessageList.add((WeddingHumanTradeMessageContent) messageModel.content);
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.WeddingHumanTradeMessageContent, tradeMessageList);
                })
                .map(dataList -> tempLastUpdateDate[0]);
    }
}
