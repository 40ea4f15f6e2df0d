/*
 * Message content that carries an order id and a note, plus StorIO resolvers that map it to and
 * from the WeddingHumanTradeMessageContent table. GetResolver builds a new instance from one
 * cursor row. PutResolver writes id, orderId and note, and targets updates by id. DeleteResolver
 * removes the row whose id matches. The id field is inherited from MessageContent, and all three
 * resolvers rely on it to identify the row.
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

public class WeddingHumanTradeMessageContent extends MessageContent implements Serializable, DatabaseModel {
    public int orderId;
    public String note;

    public WeddingHumanTradeMessageContent() {
    }

    public static class GetResolver extends DefaultGetResolver<WeddingHumanTradeMessageContent> {
        @Override
        @NonNull
        public WeddingHumanTradeMessageContent mapFromCursor(@NonNull Cursor cursor) {
            WeddingHumanTradeMessageContent instance = new WeddingHumanTradeMessageContent();
            // Columns are looked up by name, so the column order of the query does not matter.
            instance.id = cursor.getInt(cursor.getColumnIndex("id"));
            instance.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
            // A SQL NULL in the note column comes back as a null string.
            instance.note = cursor.getString(cursor.getColumnIndex("note"));
            return instance;
        }
    }

    public static class PutResolver extends DefaultPutResolver<WeddingHumanTradeMessageContent> {

        @Override
        @NonNull
        public InsertQuery mapToInsertQuery(@NonNull WeddingHumanTradeMessageContent object) {
            // Only the table is named here; the inserted values, including id, come from
            // mapToContentValues. The update query's id match decides whether a put updates an
            // existing row or inserts a new one.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.WeddingHumanTradeMessageContent.getTableName())
                    .build();
        }

        @Override
        @NonNull
        public UpdateQuery mapToUpdateQuery(@NonNull WeddingHumanTradeMessageContent object) {
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.WeddingHumanTradeMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @Override
        @NonNull
        public ContentValues mapToContentValues(@NonNull WeddingHumanTradeMessageContent object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("orderId", object.orderId);
            // A null note is stored as SQL NULL.
            contentValues.put("note", object.note);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<WeddingHumanTradeMessageContent> {
        @Override
        @NonNull
        protected DeleteQuery mapToDeleteQuery(@NonNull WeddingHumanTradeMessageContent object) {
            // The row is matched by id only, so orderId and note play no part in deletion.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.WeddingHumanTradeMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
