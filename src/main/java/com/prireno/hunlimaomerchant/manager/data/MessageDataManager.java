/*
 * Fetches the logged-in user's schedule and photographer messages from the server in pages, stores
 * them in SQLite, reads one back by id and lists unread ones. updateObservable pages through two
 * endpoints at once, each with its own cursor date, and zips the combined list with the later
 * cursor into an UpdateResult. save and put write the message row and then its typed content row
 * into a separate table under the same id. getById joins them back, trying the schedule content
 * table before the photographer one.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.dalnelix.lib.util.Logger;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 消息管理
 */
public class MessageDataManager {
    /**
     * Emits at most one UpdateResult: all messages created after lastUpdateDate from both
     * endpoints, plus the newest cursor reached, so the caller can pass that date in on the next
     * update.
     */
    public static Observable<UpdateResult<MessageModel>> updateObservable(Date lastUpdateDate) {
        // When nobody is logged in the stream completes at once with no result, so no request is
        // made.
        if (!AccountManager.isLogin()) return Observable.empty();

        // Slot 0 is the schedule cursor and slot 1 the photographer cursor. An array is used so
        // the lambdas below can move the cursors forward. Both start at lastUpdateDate.
        final Date[] tempLastUpdateDate = {lastUpdateDate, lastUpdateDate};
        final UserModel user = AccountManager.getUser();

        // Every 50 ms tick reads the current schedule cursor and asks for the next page after it.
        // The later operators decide when this loop ends.
        Observable<ArrayList<MessageModel>> updateScheduleObserver = Observable.interval(50, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[0])
                .flatMap(date ->
                        RetrofitHelper.create(MessageApi.class).listScheduleMessages(
                                user.id,
                                RetrofitHelper.getDateText(date)
                        )
                )
                .takeUntil(o -> !((BaseListResponse) o).isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(o -> {
                    // An empty or null page means the cursor has caught up, so paging stops here.
                    // takeUntil still passes that last page on, and the filter below drops it.
                    List<MessageModel> messageModelList = (List) o;
                    return messageModelList == null || messageModelList.isEmpty();
                })
                .filter(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    // Drops the empty page that ended the loop, so the cursor update below never
                    // indexes into an empty list.
                    return !(messageModelList == null || messageModelList.isEmpty());
                })
                .doOnNext(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    // Moves the cursor to the createTime of the page's last item, so the next tick
                    // asks for messages after it. For example, a page ending at 10:05 makes the
                    // next request use 10:05.
                    tempLastUpdateDate[0] = messageModelList.get(messageModelList.size() - 1).createTime;
                })
                .doOnNext(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    // This logs the lastUpdateDate passed in, not the cursor just advanced.
                    Logger.d(
                            "MessageDataManager",
                            "Update ScheduleMessage -> item count:" + messageModelList.size() + "  last update time:" + lastUpdateDate
                    );
                })
                .collect(() -> new ArrayList(), (o1, messages) -> o1.addAll(messages));

        // Same paging loop for photographer messages, using cursor slot 1 on its own, so both
        // endpoints are paged in parallel.
        Observable<ArrayList<MessageModel>> updateOrderObserver = Observable.interval(50, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .map(aLong -> tempLastUpdateDate[1])
                .flatMap(date ->
                        RetrofitHelper.create(MessageApi.class).listPhotographerMessages(
                                user.id,
                                RetrofitHelper.getDateText(date)
                        )
                )
                .takeUntil(o -> !((BaseListResponse) o).isSuccess())
                .compose(new ResponseTransformer<>())
                .takeUntil(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    return messageModelList == null || messageModelList.isEmpty();
                })
                .filter(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    return !(messageModelList == null || messageModelList.isEmpty());
                })
                .doOnNext(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    tempLastUpdateDate[1] = messageModelList.get(messageModelList.size() - 1).createTime;
                })
                .doOnNext(o -> {
                    List<MessageModel> messageModelList = (List) o;
                    Logger.d(
                            "MessageDataManager",
                            "Update OrderMessage -> item count:" + messageModelList.size() + "  last update time:" + lastUpdateDate
                    );
                })
                .collect(() -> new ArrayList(), (o1, messages) -> o1.addAll(messages));

        // Each side emits exactly one collected list, so zip fires once, after both loops have
        // finished. Photographer messages are appended after the schedule messages in the same
        // list.
        return Observable.zip(updateScheduleObserver, updateOrderObserver, (objects, objects2) -> {
            objects.addAll(objects2);
            return objects;
        })
                .map(o -> {
                    ArrayList<MessageModel> messageModelList = (ArrayList<MessageModel>) o;
                    // The returned date is the later of the two cursors. For example, schedule
                    // 10:00 and photographer 10:05 give 10:05. If neither cursor moved, the result
                    // is lastUpdateDate itself.
                    long maxUpdateDateTime = Math.max(tempLastUpdateDate[0].getTime(), tempLastUpdateDate[1].getTime());
                    return new UpdateResult<>(new Date(maxUpdateDateTime), messageModelList);
                });
    }

    /**
     * Writes message rows first, then sorts each message's content into its own table by runtime
     * type.
     */
    public static void save(List<MessageModel> dataList) {
        SQLiteHelper.put(SQLiteHelper.Table.Message, dataList);
        List<ScheduleMessageContent> scheduleMessageList = new ArrayList<>();
        List<PhotographerMessageContent> orderMessageList = new ArrayList<>();
        for (MessageModel messageModel : dataList) {
            // The content gets the id of its message, which is the key getById uses to find it
            // again in the content tables.
            messageModel.content.id = messageModel.id;
            // Content that is neither schedule nor photographer content is stored only inside the
            // message row, not in any content table.
            if (messageModel.content instanceof ScheduleMessageContent) {
                scheduleMessageList.add((ScheduleMessageContent) messageModel.content);
            } else if (messageModel.content instanceof PhotographerMessageContent) {
                orderMessageList.add((PhotographerMessageContent) messageModel.content);
            }
        }
        SQLiteHelper.put(SQLiteHelper.Table.ScheduleMessageContent, scheduleMessageList);
        SQLiteHelper.put(SQLiteHelper.Table.PhotographerMessageContent, orderMessageList);
    }

    /**
     * Returns null when there is no message row with this id, or when neither content table has a
     * row with it. Callers therefore see only messages whose content was attached.
     */
    public static MessageModel getById(int id) {

        List<MessageModel> messageModelList = SQLiteHelper.get(
                SQLiteHelper.Table.Message,
                MessageModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Message.getTableName())
                        .where("id = ?")
                        .whereArgs(id)
                        .limit(1)
                        .build()
        );

        MessageModel messageModel;
        if (messageModelList.isEmpty()) {
            messageModel = null;
        } else {
            messageModel = messageModelList.get(0);
            // Tries the schedule table first. A match there means the photographer table is never
            // queried.
            List<ScheduleMessageContent> scheduleMessageContentList = SQLiteHelper.get(
                    SQLiteHelper.Table.ScheduleMessageContent,
                    ScheduleMessageContent.class,
                    Query.builder()
                            .table(SQLiteHelper.Table.ScheduleMessageContent.getTableName())
                            .where("id = ?")
                            .whereArgs(id)
                            .limit(1)
                            .build()
            );
            if (!scheduleMessageContentList.isEmpty()) {
                messageModel.content = scheduleMessageContentList.get(0);
            } else {
                List<PhotographerMessageContent> orderMessageContentList = SQLiteHelper.get(
                        SQLiteHelper.Table.PhotographerMessageContent,
                        PhotographerMessageContent.class,
                        Query.builder()
                                .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                                .where("id = ?")
                                .whereArgs(id)
                                .limit(1)
                                .build()
                );
                if (!orderMessageContentList.isEmpty()) {
                    messageModel.content = orderMessageContentList.get(0);
                } else {
                    // A message whose content row can't be found is dropped, not returned without
                    // content.
                    messageModel = null;
                }
            }
        }
        return messageModel;
    }

    /**
     * Stores a single message together with its content row, picking the content table by runtime
     * type. Unlike save, this does not copy the message id into the content.
     */
    public static void put(MessageModel message) {
        SQLiteHelper.put(SQLiteHelper.Table.Message, message);
        if (message.content instanceof ScheduleMessageContent) {
            SQLiteHelper.put(SQLiteHelper.Table.ScheduleMessageContent, message.content);
        } else if (message.content instanceof PhotographerMessageContent) {
            SQLiteHelper.put(SQLiteHelper.Table.PhotographerMessageContent, message.content);
        }
    }

    /**
     * Yields the message rows whose read column is 0, with the query subscribed on the io
     * scheduler. Content is not attached here; getById does that.
     */
    public static Observable<List<MessageModel>> subscribeUnread() {
        return SQLiteHelper.getObservable(
                SQLiteHelper.Table.Message,
                MessageModel.class,
                Query.builder()
                        .table(SQLiteHelper.Table.Message.getTableName())
                        .where("read = ?")
                        .whereArgs(0)
                        .build()
        )
                .subscribeOn(Schedulers.io());
    }
}
