/*
 * Reads and writes messages in local SQLite tables and exposes observable queries over them. A
 * message row sits in the Message table, and its content sits in one of several content tables
 * under the same id. getById rebuilds the pair by probing those tables in a fixed order, while put
 * writes the message and, for two content classes, its content. The subscribe methods build a
 * where clause from the requested types and run their query on the io scheduler.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import com.pushtorefresh.storio.sqlite.queries.Query;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

abstract public class MessageDataProducer extends DataProducer<MessageModel> {

    /**
     * Returns null when no message row has this id, or when none of the six content tables has a
     * row with it. The tables are probed in this order: schedule, photographer, wedding-human
     * procedure, wedding-human trade, hotel procedure, hotel trade. The first hit wins, so an id
     * present in two tables resolves to the earlier one.
     */
    public static MessageModel getById(int id) {
        List<MessageModel> messageModelList = SQLiteHelper.get(SQLiteHelper.Table.Message, MessageModel.class, Query.builder().table(SQLiteHelper.Table.Message.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
        MessageModel messageModel;
        if (messageModelList.isEmpty()) {
            messageModel = null;
        } else {
            messageModel = messageModelList.get(0);
            // A content row is linked to its message only by sharing the same id.
            List<ScheduleMessageContent> scheduleMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.ScheduleMessageContent, ScheduleMessageContent.class, Query.builder().table(SQLiteHelper.Table.ScheduleMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
            if (!scheduleMessageContentList.isEmpty()) {
                messageModel.content = scheduleMessageContentList.get(0);
            } else {
                List<PhotographerMessageContent> photographerMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.PhotographerMessageContent, PhotographerMessageContent.class, Query.builder().table(SQLiteHelper.Table.PhotographerMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                if (!photographerMessageContentList.isEmpty()) {
                    messageModel.content = photographerMessageContentList.get(0);
                } else {
                    List<WeddingHumanProcedureMessageContent> weddingHumanProcedureMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.WeddingHumanProcedureMessageContent, WeddingHumanProcedureMessageContent.class, Query.builder().table(SQLiteHelper.Table.WeddingHumanProcedureMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                    if (!weddingHumanProcedureMessageContentList.isEmpty()) {
                        messageModel.content = weddingHumanProcedureMessageContentList.get(0);
                    } else {
                        List<WeddingHumanTradeMessageContent> weddingHumanTradeMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.WeddingHumanTradeMessageContent, WeddingHumanTradeMessageContent.class, Query.builder().table(SQLiteHelper.Table.WeddingHumanTradeMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                        if (!weddingHumanTradeMessageContentList.isEmpty()) {
                            messageModel.content = weddingHumanTradeMessageContentList.get(0);
                        } else {
                            List<HotelProcedureMessageContent> hotelProcedureMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.HotelProcedureMessageContent, HotelProcedureMessageContent.class, Query.builder().table(SQLiteHelper.Table.HotelProcedureMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                            if (!hotelProcedureMessageContentList.isEmpty()) {
                                messageModel.content = hotelProcedureMessageContentList.get(0);
                            } else {
                                List<HotelTradeMessageContent> hotelTradeMessageContentList = SQLiteHelper.get(SQLiteHelper.Table.HotelTradeMessageContent, HotelTradeMessageContent.class, Query.builder().table(SQLiteHelper.Table.HotelTradeMessageContent.getTableName()).where("id = ?").whereArgs(id).limit(1).build());
                                if (!hotelTradeMessageContentList.isEmpty()) {
                                    messageModel.content = hotelTradeMessageContentList.get(0);
                                } else {
                                    // A message whose content is found in no table is reported as
                                    // missing rather than returned with its content unset.
                                    messageModel = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        return messageModel;
    }

    /**
     * Writes the message row first, then its content into the matching table. Content of any other
     * class, or null content, is not written, so getById would later return null for such a
     * message unless a content row with its id already exists.
     */
    public static void put(MessageModel message) {
        SQLiteHelper.put(SQLiteHelper.Table.Message, message);
        if (message.content instanceof ScheduleMessageContent) {
            SQLiteHelper.put(SQLiteHelper.Table.ScheduleMessageContent, (ScheduleMessageContent) message.content);
        } else if (message.content instanceof PhotographerMessageContent) {
            SQLiteHelper.put(SQLiteHelper.Table.PhotographerMessageContent, (PhotographerMessageContent) message.content);
        }
    }

    /**
     * The where clause is "read = 0" plus, when types are given, an "and ( type = ? or ... )"
     * group with one placeholder per type, bound to the types in order. Example: two types give
     * "read = 0 and (  type = ?  or  type = ?  )". With no types, every unread message counts.
     * Each emitted result list is mapped to its size.
     */
    public static Observable<Integer> subscribeUnreadMessageCount(MessageModel.Type... types) {
        StringBuilder builder = new StringBuilder();
        // Leaving out the group for zero types avoids an empty pair of parentheses.
        if (types.length > 0) {
            builder.append(" and ( ");
            for (int i = 0; i < types.length; i++) {
                // "or" goes between placeholders, never before the first.
                if (i > 0) {
                    builder.append(" or ");
                }
                builder.append(" type = ? ");
            }
            builder.append(" ) ");
        }
        return SQLiteHelper.getObservable(SQLiteHelper.Table.Message, MessageModel.class, Query.builder().table(SQLiteHelper.Table.Message.getTableName()).where("read = 0" + builder.toString()).whereArgs((Object[]) types).build()).subscribeOn(Schedulers.io()).map(List::size);
    }

    /**
     * Uses the same placeholder list as the unread count, but with no read filter and no
     * parentheses, and emits the matching messages themselves. With no types, the where clause is
     * an empty string.
     */
    public static Observable<List<MessageModel>> subscribeMessage(MessageModel.Type... types) {
        StringBuilder builder = new StringBuilder();
        if (types.length > 0) {
            for (int i = 0; i < types.length; i++) {
                if (i > 0) {
                    builder.append(" or ");
                }
                builder.append(" type = ? ");
            }
        }
        // The types array is passed as the varargs of whereArgs, giving one argument per
        // placeholder in the same order.
        return SQLiteHelper.getObservable(SQLiteHelper.Table.Message, MessageModel.class, Query.builder().table(SQLiteHelper.Table.Message.getTableName()).where(builder.toString()).whereArgs((Object[]) types).build()).subscribeOn(Schedulers.io());
    }
}
