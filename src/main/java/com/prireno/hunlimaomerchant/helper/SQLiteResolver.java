/*
 * Converts the message, schedule and order models to and from SQLite rows for the StorIO library,
 * with one resolver class per model and per operation. Put resolvers supply the table, an update
 * query keyed on id, and the column values. Get resolvers rebuild a model from the current cursor
 * row, and delete resolvers target a single row by id. Each model's put and get resolvers must use
 * the same column names and encodings: enums are stored as their constant names, dates as epoch
 * milliseconds, and booleans as integers. Table names come from SQLiteHelper.Table.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.OrderModel;
import com.prireno.hunlimaomerchant.model.ScheduleModel;

import java.util.Date;

public class SQLiteResolver {

    /**
     * StorIO's DefaultPutResolver first looks for a row matching the update query's where clause,
     * updating it when found and inserting otherwise. Saving a message with an existing id
     * therefore replaces that row instead of adding a duplicate.
     */
    public static class MessagePutResolver extends DefaultPutResolver<MessageModel> {

        @Override
        @NonNull
        public InsertQuery mapToInsertQuery(@NonNull MessageModel messageModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Message;
            return InsertQuery.builder()
                    .table(table.getTableName())
                    .build();
        }

        @Override
        @NonNull
        public UpdateQuery mapToUpdateQuery(@NonNull MessageModel messageModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Message;
            return UpdateQuery.builder()
                    .table(table.getTableName())
                    .where("id = ?")
                    .whereArgs(messageModel.id)
                    .build();
        }

        @Override
        @NonNull
        public ContentValues mapToContentValues(@NonNull MessageModel messageModel) {
            // id is written too, so the stored row carries the model's own id.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", messageModel.id);
            contentValues.put("planScheduleId", messageModel.planScheduleId);
            // The enum's name() is stored as text and read back with valueOf, so renaming a
            // constant makes rows saved under the old name fail to load with
            // IllegalArgumentException. operation and createTime must be non-null, or these lines
            // throw NullPointerException.
            contentValues.put("operation", messageModel.operation.name());
            // The Boolean is written as 1 or 0, which MessageGetResolver turns back into true only
            // for values above zero.
            contentValues.put("read", messageModel.read);
            contentValues.put("createTime", messageModel.createTime.getTime());
            // -1 marks a message that has not been read yet
            contentValues.put("readTime", messageModel.readTime == null ? -1L : messageModel.readTime.getTime());
            contentValues.put("remark", messageModel.remark);
            return contentValues;
        }
    }

    public static class MessageGetResolver extends DefaultGetResolver<MessageModel> {

        @Override
        @NonNull
        public MessageModel mapFromCursor(@NonNull Cursor cursor) {
            MessageModel messageModel = new MessageModel();
            messageModel.id = cursor.getInt(cursor.getColumnIndex("id"));
            messageModel.planScheduleId = cursor.getInt(cursor.getColumnIndex("planScheduleId"));
            messageModel.operation = MessageModel.Operation.valueOf(cursor.getString(cursor.getColumnIndex("operation")));
            messageModel.read = cursor.getInt(cursor.getColumnIndex("read")) > 0;
            messageModel.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));
            // Worked example: a message read at 5000 ms was stored as 5000 and comes back as new
            // Date(5000), while an unread one was stored as -1 and comes back with readTime null.
            Long readTime = cursor.getLong(cursor.getColumnIndex("readTime"));
            messageModel.readTime = readTime == -1L ? null : new Date(readTime);
            messageModel.remark = cursor.getString(cursor.getColumnIndex("remark"));
            return messageModel;
        }
    }

    public static class MessageDeleteResolver extends DefaultDeleteResolver<MessageModel> {

        @Override
        @NonNull
        protected DeleteQuery mapToDeleteQuery(@NonNull MessageModel messageModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Message;
            return DeleteQuery.builder()
                    .table(table.getTableName())
                    .where("id = ?")
                    .whereArgs(messageModel.id)
                    .build();
        }
    }

    public static class ScheduleGetResolver extends DefaultGetResolver<ScheduleModel> {

        @Override
        @NonNull
        public ScheduleModel mapFromCursor(@NonNull Cursor cursor) {
            ScheduleModel scheduleModel = new ScheduleModel();
            scheduleModel.id = cursor.getInt(cursor.getColumnIndex("id"));
            scheduleModel.followOrderId = cursor.getInt(cursor.getColumnIndex("followOrderId"));
            scheduleModel.scheduleDate = new Date(cursor.getLong(cursor.getColumnIndex("scheduleDate")));
            // The stored text must match a ScheduleModel.Plan constant exactly, as written by
            // plan.name() in SchedulePutResolver.
            scheduleModel.plan = ScheduleModel.Plan.valueOf(cursor.getString(cursor.getColumnIndex("plan")));
            scheduleModel.remark = cursor.getString(cursor.getColumnIndex("remark"));
            scheduleModel.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));
            scheduleModel.updateTime = new Date(cursor.getLong(cursor.getColumnIndex("updateTime")));
            return scheduleModel;
        }
    }

    /**
     * Works like MessagePutResolver: the id match in the update query decides whether a save
     * updates or inserts.
     */
    public static class SchedulePutResolver extends DefaultPutResolver<ScheduleModel> {

        @Override
        @NonNull
        public InsertQuery mapToInsertQuery(@NonNull ScheduleModel scheduleModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Schedule;
            return InsertQuery.builder()
                    .table(table.getTableName())
                    .build();
        }

        @Override
        @NonNull
        public UpdateQuery mapToUpdateQuery(@NonNull ScheduleModel scheduleModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Schedule;
            return UpdateQuery.builder()
                    .table(table.getTableName())
                    .where("id = ?")
                    .whereArgs(scheduleModel.id)
                    .build();
        }

        @Override
        @NonNull
        public ContentValues mapToContentValues(@NonNull ScheduleModel scheduleModel) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", scheduleModel.id);
            contentValues.put("followOrderId", scheduleModel.followOrderId);
            contentValues.put("scheduleDate", scheduleModel.scheduleDate.getTime());
            contentValues.put("plan", scheduleModel.plan.name());
            contentValues.put("remark", scheduleModel.remark);
            contentValues.put("createTime", scheduleModel.createTime.getTime());
            contentValues.put("updateTime", scheduleModel.updateTime.getTime());
            return contentValues;
        }
    }

    public static class ScheduleDeleteResolver extends DefaultDeleteResolver<ScheduleModel> {

        @Override
        @NonNull
        protected DeleteQuery mapToDeleteQuery(@NonNull ScheduleModel scheduleModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Schedule;
            return DeleteQuery.builder()
                    .table(table.getTableName())
                    .where("id = ?")
                    .whereArgs(scheduleModel.id)
                    .build();
        }
    }

    public static class OrderDeleteResolver extends DefaultDeleteResolver<OrderModel> {

        @Override
        @NonNull
        protected DeleteQuery mapToDeleteQuery(@NonNull OrderModel orderModel) {
            // Order rows are matched by id alone, like the message and schedule deletes.
            SQLiteHelper.Table table = SQLiteHelper.Table.Order;
            return DeleteQuery.builder()
                    .table(table.getTableName())
                    .where("id = ?")
                    .whereArgs(orderModel.id)
                    .build();
        }
    }

    /**
     * Updates or inserts on id in the same way as the other put resolvers.
     */
    public static class OrderPutResolver extends DefaultPutResolver<OrderModel> {

        @Override
        @NonNull
        public InsertQuery mapToInsertQuery(@NonNull OrderModel orderModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Order;
            return InsertQuery.builder()
                    .table(table.getTableName())
                    .build();
        }

        @Override
        @NonNull
        public UpdateQuery mapToUpdateQuery(@NonNull OrderModel orderModel) {
            SQLiteHelper.Table table = SQLiteHelper.Table.Order;
            return UpdateQuery.builder()
                    .table(table.getTableName())
                    .where("id = ?")
                    .whereArgs(orderModel.id)
                    .build();
        }

        @Override
        @NonNull
        public ContentValues mapToContentValues(@NonNull OrderModel orderModel) {
            // progress and status are written as given and read back as strings by
            // OrderGetResolver. createTime and updateTime must be non-null and are stored as epoch
            // milliseconds.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", orderModel.id);
            contentValues.put("city", orderModel.city);
            contentValues.put("scenicFirstName", orderModel.scenicFirstName);
            contentValues.put("scenicSecondName", orderModel.scenicSecondName);
            contentValues.put("otherScenicName", orderModel.otherScenicName);
            contentValues.put("consultantName", orderModel.consultantName);
            contentValues.put("maleName", orderModel.maleName);
            contentValues.put("femaleName", orderModel.femaleName);
            contentValues.put("progress", orderModel.progress);
            contentValues.put("status", orderModel.status);
            contentValues.put("createTime", orderModel.createTime.getTime());
            contentValues.put("updateTime", orderModel.updateTime.getTime());
            return contentValues;
        }
    }

    public static class OrderGetResolver extends DefaultGetResolver<OrderModel> {

        @Override
        @NonNull
        public OrderModel mapFromCursor(@NonNull Cursor cursor) {
            OrderModel orderModel = new OrderModel();
            orderModel.id = cursor.getInt(cursor.getColumnIndex("id"));
            orderModel.city = cursor.getString(cursor.getColumnIndex("city"));
            orderModel.scenicFirstName = cursor.getString(cursor.getColumnIndex("scenicFirstName"));
            orderModel.scenicSecondName = cursor.getString(cursor.getColumnIndex("scenicSecondName"));
            orderModel.otherScenicName = cursor.getString(cursor.getColumnIndex("otherScenicName"));
            orderModel.consultantName = cursor.getString(cursor.getColumnIndex("consultantName"));
            orderModel.maleName = cursor.getString(cursor.getColumnIndex("maleName"));
            orderModel.femaleName = cursor.getString(cursor.getColumnIndex("femaleName"));
            orderModel.progress = cursor.getString(cursor.getColumnIndex("progress"));
            orderModel.status = cursor.getString(cursor.getColumnIndex("status"));
            orderModel.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));
            orderModel.updateTime = new Date(cursor.getLong(cursor.getColumnIndex("updateTime")));
            return orderModel;
        }
    }
}
