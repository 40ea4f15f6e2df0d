/*
 * Maps a procedure message's content, a header, a note, an icon and a reject reason plus the
 * inherited id, to and from one row of the WeddingHumanProcedureMessageContent table through
 * StorIO's default resolvers. PutResolver builds the insert and update queries and the column
 * values, DeleteResolver targets the row by id, and GetResolver rebuilds the object from a cursor
 * row. The icon travels as its enum constant name, so the write in mapToContentValues and the read
 * in mapFromCursor must stay in step with each other and with the constants of Icon.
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
import com.prireno.hunlimaomerchant.helper.SQLiteHelper.Table;

import java.io.Serializable;

public class WeddingHumanMessageContent extends MessageContent implements Serializable, DatabaseModel {

    public String header;
    public String note;
    public Icon icon;
    public String rejectReason;

    /**
     * Stored by constant name, not ordinal: Negative is saved as the text "Negative". Reordering
     * constants is harmless, but renaming or removing one makes rows already saved with the old
     * name fail to load.
     */
    public enum Icon {
        Positive, Negative, Neutral
    }


    public static class PutResolver extends DefaultPutResolver<WeddingHumanMessageContent> {
        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull WeddingHumanMessageContent object) {
            // Only the table is named here; column values come from mapToContentValues.
            return InsertQuery.builder()
                    .table(Table.WeddingHumanProcedureMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull WeddingHumanMessageContent object) {
            // Updates the single row whose id equals the object's inherited id.
            return UpdateQuery.builder()
                    .table(Table.WeddingHumanProcedureMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull WeddingHumanMessageContent object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("header", object.header);
            contentValues.put("note", object.note);
            // icon must be set before a put, because its name() is read here to produce the stored
            // text.
            contentValues.put("icon", object.icon.name());
            contentValues.put("rejectReason", object.rejectReason);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<WeddingHumanMessageContent> {
        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull WeddingHumanMessageContent item) {
            // Deletes by the same id column the update query matches on.
            return DeleteQuery.builder()
                    .table(Table.WeddingHumanProcedureMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(item.id)
                    .build();
        }
    }

    public static class GetResolver extends DefaultGetResolver<WeddingHumanMessageContent> {
        @NonNull
        @Override
        public WeddingHumanMessageContent mapFromCursor(@NonNull Cursor cursor) {
            WeddingHumanMessageContent result = new WeddingHumanMessageContent();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.header = cursor.getString(cursor.getColumnIndex("header"));
            result.note = cursor.getString(cursor.getColumnIndex("note"));
            // Icon.valueOf needs an exact, case-sensitive constant name, so a NULL or unrecognised
            // icon value in the row throws instead of producing an object.
            result.icon = Icon.valueOf(cursor.getString(cursor.getColumnIndex("icon")));
            result.rejectReason = cursor.getString(cursor.getColumnIndex("rejectReason"));
            return result;
        }
    }
}
