/*
 * Maps a wedding human procedure message's content to and from its own table with StorIO
 * resolvers, keyed by the inherited id. GetResolver reads header, note, icon and rejectReason by
 * column name. PutResolver writes those same columns plus id and matches updates by id.
 * DeleteResolver removes the row by id. Reading and writing must use the same five column names.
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

/**
 * Holds the same text fields as PhotographerMessageContent but has no followOrderId and no dates,
 * so no -1 handling is needed here.
 */
public class WeddingHumanProcedureMessageContent extends MessageContent implements Serializable, DatabaseModel {
    public String header;
    /**
     * icon is free text. The Icon enum beside it is not used by the resolvers, so any string is
     * stored and read back as is.
     */
    public String icon;
    public String note;
    public String rejectReason;

    public enum Icon {Positive, Negative, Neutral}

    public static class GetResolver extends DefaultGetResolver<WeddingHumanProcedureMessageContent> {

        @NonNull
        @Override
        public WeddingHumanProcedureMessageContent mapFromCursor(@NonNull Cursor cursor) {
            WeddingHumanProcedureMessageContent result = new WeddingHumanProcedureMessageContent();
            // Each column named here must be present in the cursor, since every lookup goes
            // through getColumnIndex by name.
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.header = cursor.getString(cursor.getColumnIndex("header"));
            result.note = cursor.getString(cursor.getColumnIndex("note"));
            result.icon = cursor.getString(cursor.getColumnIndex("icon"));
            result.rejectReason = cursor.getString(cursor.getColumnIndex("rejectReason"));
            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<WeddingHumanProcedureMessageContent> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull WeddingHumanProcedureMessageContent object) {
            // Only the table is given; the inserted values come from mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.WeddingHumanProcedureMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull WeddingHumanProcedureMessageContent object) {
            // Updates only the row whose id matches object.id, bound to the placeholder.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.WeddingHumanProcedureMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull WeddingHumanProcedureMessageContent object) {
            ContentValues contentValues = new ContentValues();
            // Writing id as well keeps the row's key equal to object.id on both insert and update.
            contentValues.put("id", object.id);
            contentValues.put("header", object.header);
            contentValues.put("note", object.note);
            contentValues.put("icon", object.icon);
            contentValues.put("rejectReason", object.rejectReason);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<WeddingHumanProcedureMessageContent> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull WeddingHumanProcedureMessageContent object) {
            // Removes the row by id alone; header, note, icon and rejectReason play no part in the
            // match.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.WeddingHumanProcedureMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
