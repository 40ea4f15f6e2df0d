/*
 * Maps a trade message's content, an order id and a note plus the id it inherits from
 * MessageContent, to and from one row of the WeddingHumanTradeMessageContent table through
 * StorIO's default resolvers. PutResolver supplies the insert and update queries and the column
 * values, DeleteResolver targets the row with the object's id, and GetResolver rebuilds an object
 * from a cursor row. All three read and write the same column names, so a column rename has to be
 * made in every resolver and in the table at once.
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

public class TradeMessageContent extends MessageContent implements Serializable, DatabaseModel {

    /**
     * Stored as an integer column named "orderId" alongside the note.
     */
    public int orderId;
    public String note;

    public static class PutResolver extends DefaultPutResolver<TradeMessageContent> {
        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull TradeMessageContent object) {
            // The insert query names only the table; the row's values come from mapToContentValues
            // below.
            return InsertQuery.builder()
                    .table(Table.WeddingHumanTradeMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull TradeMessageContent object) {
            // Matches the stored row by the inherited id, so an object whose id was never set
            // matches whatever row holds that default value.
            return UpdateQuery.builder()
                    .table(Table.WeddingHumanTradeMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull TradeMessageContent object) {
            ContentValues contentValues = new ContentValues();
            // The id is written explicitly, so an inserted row keeps the object's own id and later
            // updates and deletes by id find it.
            contentValues.put("id", object.id);
            contentValues.put("orderId", object.orderId);
            contentValues.put("note", object.note);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<TradeMessageContent> {
        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull TradeMessageContent item) {
            return DeleteQuery.builder()
                    .table(Table.WeddingHumanTradeMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(item.id)
                    .build();
        }
    }

    public static class GetResolver extends DefaultGetResolver<TradeMessageContent> {
        @NonNull
        @Override
        public TradeMessageContent mapFromCursor(@NonNull Cursor cursor) {
            // getColumnIndex returns -1 when a column is absent, so the cursor must come from a
            // query that includes id, orderId and note; a NULL note comes back as null.
            TradeMessageContent messageContent = new TradeMessageContent();
            messageContent.id = cursor.getInt(cursor.getColumnIndex("id"));
            messageContent.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
            messageContent.note = cursor.getString(cursor.getColumnIndex("note"));
            return messageContent;
        }
    }
}
