/*
 * Fetches the logged-in user's photographer messages page by page, starting after a given date,
 * and saves them locally. A 10 ms interval on a new thread drives repeated requests. Each tick
 * reads the current cursor from a one-element array, and each page moves that cursor to the
 * createTime of its last item. Paging stops on a failed response, a null or empty page, or after
 * MAX_PAGE pages. The pages are merged and written to the Message table, then their contents to
 * the PhotographerMessageContent table, and a single UpdateResult carrying the final cursor is
 * emitted.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PhotographerMessageDataProducer extends MessageDataProducer {
    private static final String TAG = "PhotographerMessageDataProducer";
    /**
     * Upper bound on pages per update, so at most 50 requests' results are merged.
     */
    private static final int MAX_PAGE = 50;

    @Override
    public Observable<UpdateResult<MessageModel>> updateObservable(final Date lastUpdateDate) {
        // Without a login the observable completes at once with no emission and no request.
        if (!AccountManager.isLogin()) {
            return Observable.empty();
        }

        // A one-element array lets the lambdas below update the cursor, since captured locals must
        // be effectively final.
        final Date[] tempLastUpdateDate = { lastUpdateDate };
        // Read once, so every page request uses this same user id.
        final UserModel user = AccountManager.getUser();

        return Observable
                .interval(10L, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .map(tick -> tempLastUpdateDate[0])
                .flatMap(t -> RetrofitHelper.create(MessageApi.class).listPhotographerMessages(
                        user.id,
                        RetrofitHelper.getDateText(t)))
                // 直到请求不成功，停止。
                .takeUntil(r -> !r.isSuccess())
                .compose(new ResponseTransformer<>())
                // 直到返回为null或是空列表，停止
                .takeUntil(l -> l == null || l.isEmpty())
                // 只取最多MAX_PAGE页
                .take(MAX_PAGE)
                // 过滤掉null和empty
                .filter(l -> l != null && !l.isEmpty())
                // 修改临时的最后一条更新时间
                .doOnNext(l -> tempLastUpdateDate[0] = l.get(l.size() - 1).createTime)
                // log
                .doOnNext(
                        l -> Logger.d(
                                TAG,
                                "Update -> item count:" + l.size() + "  last update time:" + lastUpdateDate))
                // 合并回来
                .collect(ArrayList<MessageModel>::new, ArrayList::addAll)
                // 写数据库
                .doOnNext(l -> SQLiteHelper.put(SQLiteHelper.Table.Message, l))
                .doOnNext(dataList -> {
                    // Messages with null content are skipped, and each kept content takes its
                    // message's id, linking rows across the two tables.
                    List<PhotographerMessageContent> photographerMessageList = new ArrayList<>();
                    for (MessageModel messageModel : dataList) {
                        if (messageModel.content != null) {
                            messageModel.content.id = messageModel.id;
                            photographerMessageList.add((PhotographerMessageContent)messageModel.content);
                        }
                    }
                    SQLiteHelper.put(SQLiteHelper.Table.PhotographerMessageContent, photographerMessageList);
                })
                // 转换为UpdateResult
                .map(t -> new UpdateResult<MessageModel>(tempLastUpdateDate[0], t));
    }
}
