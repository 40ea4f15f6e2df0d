/*
 * Pulls wedding-human merchant messages from the server page by page, starting from a given date,
 * and saves them locally. A 10 ms interval drives repeated list requests, each using the
 * createTime of the previous page's last message as its cursor, held in a one-element array shared
 * by the lambdas. Paging ends on a failed response, an empty page or the page cap. Pages are
 * merged, stored, and emitted with the final cursor date.
 */
package com.prireno.hunlimaomerchant.manager.data;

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

public class WeddingHumanMessageDataProducer extends MessageDataProducer {

    private static final String TAG = "WeddingHumanMessageDataProducer";

    /**
     * Page cap for one update: take stops the chain after 50 lists, even if the server still has
     * more.
     */
    private static final int MAX_PAGE = 50;

    @Override
    public Observable<UpdateResult<MessageModel>> updateObservable(Date lastUpdateDate) {
        // Not logged in: completes without emitting, so the caller gets no new date.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }
        // Lambdas can't reassign captured locals, so the cursor lives in slot 0; it starts at the
        // caller's date and advances after each non-empty page.
        Date[] tempLastUpdateDate = new Date[]{lastUpdateDate};

        // Read once, so every request in this update uses this user's id.
        UserModel user = AccountManager.getUser();

        //每10毫秒请求1次 最多请求50次
        //将最新的更新时间赋值给[最后更新时间] 如果同步更新失败则使用上一次的[最后更新时间]
        return Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())//异步线程执行业务逻辑
                .map(aLong -> tempLastUpdateDate[0])//临时最后更新时间
                .flatMap(date -> RetrofitHelper.create(MessageApi.class).listWeddingHumanMerchantMessages(user.id, RetrofitHelper.getDateText(date)))//获取列表
                .takeUntil(response -> !response.isSuccess())
                .compose(new ResponseTransformer<>())//实体转换
                .takeUntil(dataList -> dataList == null || dataList.isEmpty())//当获取列表为空时中断
                .take(MAX_PAGE)
                .filter(dataList -> dataList != null && !dataList.isEmpty())//当获取列表为空时不通知
                .doOnNext(dataList -> tempLastUpdateDate[0] = dataList.get(dataList.size() - 1).createTime)//取最后一条的创建时间
                .doOnNext(dataList -> Logger.d(TAG, "Update -> item count:" + dataList.size() + "  last update time:" + lastUpdateDate))//记录日志
                .collect(ArrayList<MessageModel>::new, ArrayList::addAll)//将所有列表合并
                .doOnNext(dataList -> SQLiteHelper.put(SQLiteHelper.Table.Message, dataList))//将数据存入数据库
                .doOnNext(dataList -> {
                    //将婚礼人的消息体另外存一份
                    List<WeddingHumanProcedureMessageContent> weddingHumanMessageList = new ArrayList<>();
                    for (MessageModel messageModel : dataList) {
                        if (messageModel.content != null) {
                            // Copies the message id onto its content so the content row can be
                            // linked back to its message.
                            messageModel.content.id = messageModel.id;
                            // Requires content of these messages to be
                            // WeddingHumanProcedureMessageContent, or the cast throws and errors
                            // the stream.
                            weddingHumanMessageList.add(((WeddingHumanProcedureMessageContent) messageModel.content));
                        }
                    }
                    // Runs even when no message had content, storing an empty list.
                    SQLiteHelper.put(SQLiteHelper.Table.WeddingHumanProcedureMessageContent, weddingHumanMessageList);
                })
                .map(dataList -> new UpdateResult<>(tempLastUpdateDate[0], dataList));
    }
}
