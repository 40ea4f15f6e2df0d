/*
 * Represents one scheduled plan for a follow order and maps it to and from the Schedule table with
 * StorIO resolvers. Unlike the message content classes, it declares its own id and timestamps
 * instead of inheriting them. Dates are stored as millisecond longs. The put side calls getTime()
 * on each date, so scheduleDate, createTime and updateTime must be set before saving. Updates and
 * deletes find the row by id.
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

import java.util.Date;

public class ScheduleModel implements DatabaseModel {
    public int id;
    public int followOrderId;
    public Date scheduleDate;
    public String plan;
    public String remark;
    public Date createTime;
    public Date updateTime;
    /**
     * plan is kept as a String beside the Plan enum; the resolvers pass it through unchanged, so
     * the stored text need not name a Plan constant.
     */
    public enum Plan {None, Cancel, Appointment, Reservation, Rest, Activity, OtherJob}

    public static class GetResolver extends DefaultGetResolver<ScheduleModel> {

        @NonNull
        @Override
        public ScheduleModel mapFromCursor(@NonNull Cursor cursor) {
            ScheduleModel result = new ScheduleModel();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.followOrderId = cursor.getInt(cursor.getColumnIndex("followOrderId"));
            // A stored long becomes a Date at that millisecond: 86400000 reads back as one day
            // after the epoch, matching what mapToContentValues wrote with getTime().
            result.scheduleDate = new Date(cursor.getLong(cursor.getColumnIndex("scheduleDate")));
            result.plan = cursor.getString(cursor.getColumnIndex("plan"));
            result.remark = cursor.getString(cursor.getColumnIndex("remark"));
            result.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));
            result.updateTime = new Date(cursor.getLong(cursor.getColumnIndex("updateTime")));
            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<ScheduleModel> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull ScheduleModel object) {
            // Names only the table; the row's values come from mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.Schedule.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull ScheduleModel object) {
            // Matches the single row whose id equals object.id, passed as a bound argument.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.Schedule.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull ScheduleModel object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("followOrderId", object.followOrderId);
            // getTime() is called on all three dates, so none of them may be null when the object
            // is saved. There is no -1 marker for an absent date as in PhotographerMessageContent.
            contentValues.put("scheduleDate", object.scheduleDate.getTime());
            contentValues.put("plan", object.plan);
            contentValues.put("remark", object.remark);
            contentValues.put("createTime", object.createTime.getTime());
            contentValues.put("updateTime", object.updateTime.getTime());
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<ScheduleModel> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull ScheduleModel object) {
            // Deletes by id; an id with no matching row removes nothing.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.Schedule.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
