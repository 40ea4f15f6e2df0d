/*
 * Message payload about a hotel trade: a header, a note, an icon key and an order id, in addition
 * to the inherited id. The nested resolvers map it to and from the HotelTradeMessageContent table
 * of SQLiteHelper.Table through StorIO, keyed by id. GetResolver and PutResolver read and write
 * the same five columns.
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

public class HotelTradeMessageContent extends MessageContent implements Serializable, DatabaseModel {

    public enum Icon{
        Positive,
        Negative,
        Neutral,
    }

    public String header;

    public String note;

    /**
     * Stored and read back as a plain string column.
     */
    public String icon;

    public int orderId;

    public static class GetResolver extends DefaultGetResolver<HotelTradeMessageContent> {

        @NonNull
        @Override
        public HotelTradeMessageContent mapFromCursor(@NonNull Cursor cursor) {
            HotelTradeMessageContent result = new HotelTradeMessageContent();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.header = cursor.getString(cursor.getColumnIndex("header"));
            result.note = cursor.getString(cursor.getColumnIndex("note"));
            result.icon = cursor.getString(cursor.getColumnIndex("icon"));
            result.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<HotelTradeMessageContent> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull HotelTradeMessageContent object) {
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.HotelTradeMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull HotelTradeMessageContent object) {
            // Put is keyed by id, so putting the same id a second time updates that row instead of
            // adding another.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.HotelTradeMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull HotelTradeMessageContent object) {
            // Writes exactly the five columns that GetResolver reads, so a row round-trips
            // unchanged.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("header", object.header);
            contentValues.put("note", object.note);
            contentValues.put("icon", object.icon);
            contentValues.put("orderId", object.orderId);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<HotelTradeMessageContent> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull HotelTradeMessageContent object) {
            // Removes only the row whose id matches this object.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.HotelTradeMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
