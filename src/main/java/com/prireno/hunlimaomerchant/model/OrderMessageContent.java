/*
 * Holds the fields of an order-related message and maps them to and from rows of the
 * PhotographerMessageContent table through StorIO resolvers. GetResolver builds a new object from
 * a cursor row, PutResolver turns an object into column values plus insert and update queries, and
 * DeleteResolver builds a delete query. The update and delete queries match rows on the id column.
 * Null dates are written as -1 and read back as null, so the two resolvers must keep the same
 * column names and the same sentinel.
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

public class OrderMessageContent extends MessageContent {

    private static final long serialVersionUID = 9093044963349478477L;

    public enum Icon {
        Positive,
        Negative,
        Neutral,
    }

    public int followOrderId;
    public String header;
    public String note;
    /**
     * Stored as the enum constant's name, so renaming a constant stops existing rows from loading,
     * and a null icon cannot be written because name() is called on it.
     */
    public Icon icon;

    public String rejectReason;
    /**
     * The three dates may be null; they are persisted as epoch milliseconds, with -1 standing for
     * null.
     */
    public Date choosePhotoTime;
    public Date deadline;
    public Date shootTime;


    public static class GetResolver extends DefaultGetResolver<OrderMessageContent> {

        @NonNull
        @Override
        public OrderMessageContent mapFromCursor(@NonNull Cursor cursor) {
            OrderMessageContent message = new OrderMessageContent();

            message.id = cursor.getInt(cursor.getColumnIndex("id"));
            message.followOrderId = cursor.getInt(cursor.getColumnIndex("followOrderId"));
            message.header = cursor.getString(cursor.getColumnIndex("header"));
            message.note = cursor.getString(cursor.getColumnIndex("note"));
            // valueOf needs the stored text to match a constant name exactly; an unknown or null
            // value throws instead of giving a default.
            message.icon = Icon.valueOf(cursor.getString(cursor.getColumnIndex("icon")));
            message.rejectReason = cursor.getString(cursor.getColumnIndex("rejectReason"));
            final long choosePhotoTime = cursor.getLong(cursor.getColumnIndex("choosePhotoTime"));
            // The -1 sentinel means a date of exactly one millisecond before the epoch would come
            // back as null.
            message.choosePhotoTime = choosePhotoTime == -1L ? null :
                    new Date(choosePhotoTime);
            final long deadline = cursor.getLong(cursor.getColumnIndex("deadline"));
            message.deadline = deadline == -1L ? null :
                    new Date(deadline);
            final long shootTime = cursor.getLong(cursor.getColumnIndex("shootTime"));
            message.shootTime = shootTime == -1L ? null :
                    new Date(shootTime);
            return message;
        }

    }

    public static class PutResolver extends DefaultPutResolver<OrderMessageContent> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull OrderMessageContent object) {
            // Only the table is named here; the inserted values come from mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull OrderMessageContent object) {
            // Matches on id, so the id written by mapToContentValues must be the same one the row
            // was stored under.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull OrderMessageContent object) {
            ContentValues contentValues = new ContentValues();

            // id is written as an ordinary column value, so the caller decides the row's key.
            contentValues.put("id", object.id);
            contentValues.put("followOrderId", object.followOrderId);
            contentValues.put("header", object.header);
            contentValues.put("note", object.note);
            contentValues.put("icon", object.icon.name());
            contentValues.put("rejectReason", object.rejectReason);
            // Mirrors GetResolver: a null date becomes -1L, anything else its getTime()
            // milliseconds.
            contentValues.put("choosePhotoTime", object.choosePhotoTime == null ? -1L :
                    object.choosePhotoTime.getTime());
            contentValues.put("deadline", object.deadline == null ? -1L : object.deadline.getTime());
            contentValues.put("shootTime", object.shootTime == null ? -1L :
                    object.shootTime.getTime());
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<OrderMessageContent> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull OrderMessageContent object) {
            // Deletes only the row whose id equals the object's id; zero rows are removed if none
            // match.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.PhotographerMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
