/*
 * Stores a photographer message's content in the PhotographerMessageContent table through StorIO
 * get, put and delete resolvers, keyed by id. Besides its text fields it carries three optional
 * dates. A null Date has no long value, so both directions use -1 for an absent date, and
 * GetResolver and PutResolver must agree on that value. Updates and deletes match rows with id =
 * ?, while an insert takes all its values from mapToContentValues.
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

/**
 * The id that every resolver uses is inherited, not declared here; followOrderId is stored next to
 * it as a plain int.
 */
public class PhotographerMessageContent extends MessageContent implements Serializable, DatabaseModel {
    public int followOrderId;
    public String header;
    /**
     * icon is kept as free text. The Icon enum is declared beside it, but neither resolver
     * converts between the two, so any string is stored and read back unchanged.
     */
    public String icon;
    public String note;
    public String rejectReason;

    /**
     * These three dates may be null. They are the only fields that get the -1 handling in both
     * resolvers.
     */
    public Date choosePhotoTime;
    public Date deadline;
    public Date shootTime;

    public enum Icon {Positive, Negative, Neutral}

    public static class GetResolver extends DefaultGetResolver<PhotographerMessageContent> {

        @NonNull
        @Override
        public PhotographerMessageContent mapFromCursor(@NonNull Cursor cursor) {
            PhotographerMessageContent result = new PhotographerMessageContent();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.followOrderId = cursor.getInt(cursor.getColumnIndex("followOrderId"));
            result.header = cursor.getString(cursor.getColumnIndex("header"));
            result.note = cursor.getString(cursor.getColumnIndex("note"));
            result.icon = cursor.getString(cursor.getColumnIndex("icon"));
            result.rejectReason = cursor.getString(cursor.getColumnIndex("rejectReason"));

            // -1 marks a missing date
            long choosePhotoTime = cursor.getLong(cursor.getColumnIndex("choosePhotoTime"));
            // For example, a stored 1000 gives a Date 1000 ms after the epoch, while a stored -1
            // gives null.
            result.choosePhotoTime = (choosePhotoTime == -1 ? null : new Date(choosePhotoTime));

            long deadline = cursor.getLong(cursor.getColumnIndex("deadline"));
            result.deadline = (deadline == -1 ? null : new Date(deadline));

            long shootTime = cursor.getLong(cursor.getColumnIndex("shootTime"));
            result.shootTime = (shootTime == -1 ? null : new Date(shootTime));

            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<PhotographerMessageContent> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull PhotographerMessageContent object) {
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull PhotographerMessageContent object) {
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull PhotographerMessageContent object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("followOrderId", object.followOrderId);
            contentValues.put("header", object.header);
            contentValues.put("note", object.note);
            contentValues.put("icon", object.icon);
            contentValues.put("rejectReason", object.rejectReason);

            // A null choosePhotoTime is written as -1 and read back as null; a Date at 5000 ms is
            // written as 5000. The int -1 and the long from getTime() make the whole conditional a
            // long, so the Long overload of put is used.
            contentValues.put("choosePhotoTime", (object.choosePhotoTime == null ? -1 : object.choosePhotoTime.getTime()));
            contentValues.put("deadline", (object.deadline == null ? -1 : object.deadline.getTime()));
            contentValues.put("shootTime", (object.shootTime == null ? -1 : object.shootTime.getTime()));

            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<PhotographerMessageContent> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull PhotographerMessageContent object) {
            // Matches by id only; the object's other fields do not affect which row is removed.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
