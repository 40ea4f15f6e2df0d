/*
 * Stores messages in the table named by SQLiteHelper.Table.Message through StorIO resolvers, with
 * a generic content payload bounded by MessageContent. The put resolver writes the message's own
 * columns, the get resolver rebuilds them, and the delete resolver removes by id. content is not
 * among the columns, so it is neither written nor read here and is null on every model built by
 * mapFromCursor. The read flag and an optional read time round-trip through the row, with -1
 * standing for no read time.
 */
package com.prireno.hunlimaomerchant.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;

import java.io.Serializable;
import java.util.Date;

public class MessageModel<T extends MessageContent> implements Serializable, DatabaseModel {
    /**
     * Message kinds; type below is a String, so matching it against these constants must use their
     * exact names, such as hotelSchedule.
     */
    public enum Type {
        schedule,           //生成档期
        followOrder,        //跟进订单
        merchant,           //知晓团队
        mallOrder,          //精选订单
        hotelOrder,         //酒店订单
        hotelSchedule       //可定档期
    }

    public int id;
    public String type;
    public String title;
    public String description;

    public boolean read;

    public Date createTime;
    public Date readTime;

    public T content;

    /**
     * T only fixes the static type of the result; the model is built without content whatever T
     * is.
     */
    public static class GetResolver<T extends MessageContent>  extends DefaultGetResolver<MessageModel<T>> {
        @NonNull
        @Override
        public MessageModel<T> mapFromCursor(@NonNull Cursor cursor) {
            MessageModel<T> messageModel = new MessageModel<>();
            messageModel.id = cursor.getInt(cursor.getColumnIndex("id"));
            messageModel.type = cursor.getString(cursor.getColumnIndex("type"));
            messageModel.title = cursor.getString(cursor.getColumnIndex("title"));
            messageModel.description = cursor.getString(cursor.getColumnIndex("description"));

            int read = cursor.getInt(cursor.getColumnIndex("read"));
            // read is stored from a boolean as 1 or 0 and comes back as an integer; any value
            // above zero counts as read.
            messageModel.read = read > 0;
            messageModel.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));

            // -1 marks an unread message without a read time
            Long readTime = cursor.getLong(cursor.getColumnIndex("readTime"));
            // A stored time of 0 is kept and yields the epoch rather than null; only exactly -1
            // maps to null.
            messageModel.readTime = readTime == -1 ? null : new Date(readTime);
            return messageModel;
        }
    }

    public static class PutResolver<T extends MessageContent> extends DefaultPutResolver<MessageModel<T>> {
        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull MessageModel<T> object) {
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.Message.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull MessageModel<T> object) {
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.Message.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull MessageModel<T> object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("type", object.type);
            contentValues.put("title", object.title);
            contentValues.put("description", object.description);
            contentValues.put("read", object.read);
            contentValues.put("createTime", object.createTime.getTime());
            // Writes -1 when readTime is null, the value mapFromCursor turns back into null;
            // createTime above has no such case and must be non-null.
            contentValues.put("readTime", object.readTime == null ? -1 : object.readTime.getTime());
            return contentValues;
        }
    }


    /**
     * Uses the raw MessageModel type, so this one resolver deletes messages of any content type by
     * id.
     */
    public static class DeleteResolver extends DefaultDeleteResolver<MessageModel> {
        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull MessageModel object) {
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.Message.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }

}
