/*
 * Fetches new trade messages for the logged-in user by paging through the message API and stores
 * them locally. A one-element date array is the paging cursor: each request reads it, and each
 * non-empty page moves it to its last item's createTime. Polling stops on a failed response, on an
 * empty page or after MAX_PAGE pages. All pages are merged into one list, written to the message
 * and trade-content tables, and emitted once as an UpdateResult carrying the final cursor.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TradeMessageDataProducer extends MessageDataProducer {
    private final static String TAG = "TradeMessageDataProducer";
    /**
     * Caps the pages taken; the empty page that ends polling also counts toward this limit.
     */
    private final static int MAX_PAGE = 50;

    @Override
    public Observable<UpdateResult<MessageModel>> updateObservable(Date lastUpdateDate) {
        // When not logged in, the stream completes without emitting, so there is no result and no
        // database write.
        if (!AccountManager.isLogin()) return Observable.empty();

        // 轮询过程中更新的最后时间
        final Date[] tempLastUpdateDate = {lastUpdateDate};
        // Read once, so every page is requested for the same user id.
        final UserModel user = AccountManager.getUser();

        // If the first page is empty, collect still emits an empty list, so empty lists are stored
        // and the result keeps the original lastUpdateDate.
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date -> RetrofitHelper.create(MessageApi.class)
                        .listMallTradeMessages(user.id, RetrofitHelper.getDateText(date)))
                // 当出现错误时终止轮询
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())
                // 当返回空列表时终止轮询
                .takeUntil(demandModels -> demandModels == null || demandModels.isEmpty())
                // 限制最大请求次数
                .take(MAX_PAGE)
                // 没返回数据跳过
                .filter(demandModels -> demandModels != null && !demandModels.isEmpty())
                // 更新最后一条数据的时间
                .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)
                .doOnNext(response -> Logger.d(TAG, "Update -> item count:" + response.size() +
                        "  last update time:" + lastUpdateDate))
                // 放入集合存储
                .collect(() -> new ArrayList<MessageModel>(), (demandModels, demandModels2) ->
                        demandModels.addAll(demandModels2))
                // 直接存入数据库
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList))
                // 直接存入数据库
                .doOnNext(dataList -> {
                    List<WeddingHumanTradeMessageContent> tradeMessageList = new ArrayList<WeddingHumanTradeMessageContent>();
                    for (MessageModel messageModel : dataList) {
                        if (messageModel.content != null) {
                            // Copies the message id onto its content so each content row can be
                            // matched to its message.
                            messageModel.content.id = messageModel.id;
                            // Any non-null content must be a WeddingHumanTradeMessageContent, or
                            // this cast throws.
                            tradeMessageList.add((WeddingHumanTradeMessageContent) messageModel.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.WeddingHumanTradeMessageContent, tradeMessageList);
                })
                .map(demandModels -> new UpdateResult<>(tempLastUpdateDate[0], demandModels));
    }
}
