/*
 * Fetches new photographer messages for the logged-in user page by page, with each request
 * starting from the createTime of the last message already received. It then saves all gathered
 * messages to the Message table and their contents to the PhotographerMessageContent table. The
 * result emits one Date, the newest createTime seen. If the first page is empty, it emits the
 * given date unchanged.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class PhotographerMessageDataProducer extends MessageDataProducer {

    private static final String TAG = "PhotographerMessageDataProducer";

    /**
     * Caps how many pages one update can gather, even if the server keeps returning data.
     */
    private static final int MAX_PAGE = 50; //最大页数

    @Override
    public Observable<Date> updateObservable(Date lastUpdateDate) {
        // When no user is logged in, nothing is emitted; otherwise the anonymous Func0 only holds
        // per-update state and is called at once.
        return !AccountManager.isLogin() ? Observable.empty() : new Func0<Observable<Date>>() {

            // One-element array so the lambdas below can move the date forward; each tick's
            // request reads the value the previous page left here.
            Date[] tempLastUpdateDate = {lastUpdateDate };

            UserModel user = AccountManager.getUser();

            @Override
            public Observable<Date> call() {
                // Each tick sends one request; the chain ends at the first unsuccessful response,
                // the first null or empty page, or after MAX_PAGE pages.
                return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                        .subscribeOn(Schedulers.newThread())
                        .map(time -> tempLastUpdateDate[0]) //数据更新时间
                        .flatMap(date -> RetrofitHelper.create(MessageApi.class) //网络获取最新数据
                                .listPhotographerMessages(user.id, RetrofitHelper.getDateText(date)))
                        .takeUntil(response -> !response.isSuccess()) //直到返回的结果不成功
                        .compose(new ResponseTransformer<>()) //分发网络请求的出错消息
                        .takeUntil(dataList -> dataList == null || dataList.isEmpty())
                        .take(MAX_PAGE) //最多获取页数
                        .filter(dataList -> dataList != null && !dataList.isEmpty()) //页数据不为空
                        .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)
                        .doOnNext(dataList -> Logger.d(TAG, "Update -> item count:" + dataList.size() + "  last update time:" + lastUpdateDate))
                        .collect(() -> new ArrayList<MessageModel>(), ArrayList::addAll) //获取到的数据统一存放
                        .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList)) //更新总消息表
                        .doOnNext(dataList -> { //更新摄影师消息表
                            List<PhotographerMessageContent> photographerMessageList = new ArrayList<>();
                            for (MessageModel messageModel : dataList) {
                                if (messageModel.content != null) {
                                    // Copies the message id onto its content so the rows in the
                                    // two tables share a key.
                                    messageModel.content.id = messageModel.id;
                                    photographerMessageList.add((PhotographerMessageContent) messageModel.content);
                                }
                            }
                            SQLiteHelper.put(SQLiteHelper.Table.PhotographerMessageContent, photographerMessageList);
                        })
                        .map(dataList -> tempLastUpdateDate[0]); //返回更新后的时间
            }
        }.call();
    }

}
