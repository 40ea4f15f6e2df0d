/*
 * Reads and writes message records in local SQLite storage through SQLiteHelper, and exposes
 * reactive views of them. A message is stored as a row in the Message table plus a content row,
 * with the same id, in a separate table for each content type. getById joins these back together
 * by probing the content tables, and put writes the message row before its content row. The two
 * subscribe methods build a where clause with one placeholder per requested type and return
 * observables subscribed on the io scheduler.
 */
package com.prireno.hunlimaomerchant.manager.data;

import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class MessageDataProducer extends DataProducer<MessageModel> {

    /**
     * Returns the message with the given id with its content attached, or null if there is no
     * Message row. Content tables are probed in a fixed order: schedule, photographer,
     * wedding-human procedure, then wedding-human trade. The first table holding a row with the
     * same id supplies the content, so an id present in two content tables gets the earlier one.
     */
    public static MessageModel getById(int id) {
        MessageModel messageModel;
        List<MessageModel> messageModelList = SQLiteHelper.get(SQLiteHelper.Table.Message, MessageModel.class, Query.builder().table(SQLiteHelper.Table.Message.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
        if (messageModelList.isEmpty())
            messageModel = null;
        else {
            messageModel = messageModelList.get(0);

            List<ScheduleMessageContent> scheduleMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.ScheduleMessageContent, ScheduleMessageContent.class, Query.builder().table(SQLiteHelper.Table.ScheduleMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
            if (!scheduleMessageContentList.isEmpty())
                messageModel.content = scheduleMessageContentList.get(0);
            else {
                List<PhotographerMessageContent> photographerMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.PhotographerMessageContent, PhotographerMessageContent.class, Query.builder().table(SQLiteHelper.Table.PhotographerMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                if (!photographerMessageContentList.isEmpty())
                    messageModel.content = photographerMessageContentList.get(0);
                else {
                    List<WeddingHumanProcedureMessageContent> weddingHumanMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.WeddingHumanProcedureMessageContent, WeddingHumanProcedureMessageContent.class, Query.builder().table(SQLiteHelper.Table.WeddingHumanProcedureMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                    if (!weddingHumanMessageContentList.isEmpty())
                        messageModel.content = weddingHumanMessageContentList.get(0);
                    else {
                        // The trade table is the last one probed. If it also has no row, null is
                        // returned even though the Message row itself exists.
                        List<WeddingHumanTradeMessageContent> tradeMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.WeddingHumanTradeMessageContent, WeddingHumanTradeMessageContent.class, Query.builder().table(SQLiteHelper.Table.WeddingHumanTradeMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                        if (!tradeMessageContentList.isEmpty())
                            messageModel.content = tradeMessageContentList.get(0);
                        else messageModel = null;
                    }
                }
            }
        }
        return messageModel;
    }

    /**
     * Stores the message row, then a content row in the table matching the content's class. Only
     * schedule and photographer content have a branch here; any other content class leaves just
     * the message row written.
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
     * Emits the number of unread messages (read = 0), optionally limited to the given types, each
     * time the underlying query observable emits. For two types the clause becomes read = 0 and (
     * type = ? or type = ? ), with the types bound in order as where args. The parentheses keep
     * the or from escaping the read filter; with no types, only read = 0 applies.
     */
    public static Observable<Integer> subscribeUnreadMessageCount(MessageModel.Type... types) {
        StringBuilder builder = new StringBuilder();
        if (types.length > 0) {
            builder.append(" and ( ");
            for (int i = 0; i < types.length; i++) {
                if (i > 0) {
                    builder.append(" or ");
                }
                builder.append(" type = ? ");
            }
            builder.append(" ) ");
        }
        // The count is taken as the size of the loaded list, so every matching row is read for
        // each emission.
        return SQLiteHelper
                .getObservable(
                        SQLiteHelper.Table.Message,
                        MessageModel.class,
                        Query.builder()
                                .table(SQLiteHelper.Table.Message.getTableName())
                                .where("read = 0" + builder.toString())
                                .whereArgs((Object[]) types)
                                .build())
                .subscribeOn(Schedulers.io())
                .map(list -> list.size());
    }

    /**
     * Emits the messages matching any of the given types, re-emitting whenever the query
     * observable does. Unlike the unread count, there is no read filter, and the clause is a bare
     * or chain, such as type = ? or type = ? for two types. With no types the builder stays empty.
     */
    public static Observable<List<MessageModel>> subscribeMessage(MessageModel.Type... types) {
        StringBuilder builder = new StringBuilder();
        if (types.length > 0) {
            for (int i = 0; i < types.length; i++) {
                if (i > 0)
                    builder.append(" or ");
                builder.append(" type = ? ");
            }
        }
        return SQLiteHelper
                .getObservable(
                        SQLiteHelper.Table.Message,
                        MessageModel.class,
                        Query.builder()
                                .table(SQLiteHelper.Table.Message.getTableName())
                                .where(builder.toString())
                                .whereArgs((Object[]) types)
                                .build())
                .subscribeOn(Schedulers.io());
    }
}
