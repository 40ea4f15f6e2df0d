/*
 * Maps a schedule message's content to and from the ScheduleMessageContent table with StorIO
 * resolvers. GetResolver reads id, planScheduleId, remark and operation from a cursor. PutResolver
 * names the table for inserts, matches updates by id, and writes the same four columns.
 * DeleteResolver removes the row by id. The four column names must match between reading and
 * writing.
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

public class ScheduleMessageContent extends MessageContent implements Serializable, DatabaseModel {
    /**
     * Operation is declared here, but the operation field is a String, and the resolvers store and
     * read it without converting it or checking it against this enum.
     */
    public enum Operation {Appoint, Reserve, Rest, Activity, Cancel, OtherJob}

    /**
     * id comes from the superclass; the three fields declared here are all written by
     * mapToContentValues and read by GetResolver.
     */
    public int planScheduleId;
    public String remark;
    public String operation;

    public static class GetResolver extends DefaultGetResolver<ScheduleMessageContent> {

        @NonNull
        @Override
        public ScheduleMessageContent mapFromCursor(@NonNull Cursor cursor) {
            ScheduleMessageContent result = new ScheduleMessageContent();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.planScheduleId = cursor.getInt(cursor.getColumnIndex("planScheduleId"));
            result.remark = cursor.getString(cursor.getColumnIndex("remark"));
            result.operation = cursor.getString(cursor.getColumnIndex("operation"));
            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<ScheduleMessageContent> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull ScheduleMessageContent object) {
            // Only the table is set; the inserted values, id included, come from
            // mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.ScheduleMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull ScheduleMessageContent object) {
            // Binds object.id to the placeholder so the update touches only the row with that id.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.ScheduleMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull ScheduleMessageContent object) {
            // Each of the four values GetResolver reads is written here under the same key, so
            // these four fields keep their values across a put and a later get; remark and
            // operation may be null.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("planScheduleId", object.planScheduleId);
            contentValues.put("remark", object.remark);
            contentValues.put("operation", object.operation);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<ScheduleMessageContent> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull ScheduleMessageContent object) {
            // Removes the row by id alone.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.ScheduleMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
