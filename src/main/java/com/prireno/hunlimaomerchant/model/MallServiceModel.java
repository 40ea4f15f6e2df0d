/*
 * Maps mall services, each with a name, two integer prices, a cover image URL, a collection count,
 * a status and a category, to and from the table named by SQLiteHelper.Table.MallService using
 * StorIO resolvers. Put builds a row from every public field, get reads the same column names
 * back, and delete matches on id, so the id column is the key all three share.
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

public class MallServiceModel implements DatabaseModel {

    public int id;
    public String name;
    public int originPrice;
    public int price;
    public String coverImageUrl;
    public int collectionNumber;
    public String status;
    public String category;

    /**
     * Put uses the update query to find the row by id and updates it, inserting when none matches;
     * both paths take their values from mapToContentValues.
     */
    public static class PutResolver extends DefaultPutResolver<MallServiceModel> {
        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull MallServiceModel object) {
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.MallService.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull MallServiceModel object) {
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.MallService.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull MallServiceModel object) {
            // Writes all eight fields; id is included, so an insert uses the model's own id rather
            // than one the database would assign.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("name", object.name);
            // originPrice and price are stored as given; no relation between them is checked here.
            contentValues.put("originPrice", object.originPrice);
            contentValues.put("price", object.price);
            contentValues.put("coverImageUrl", object.coverImageUrl);
            contentValues.put("collectionNumber", object.collectionNumber);
            contentValues.put("status", object.status);
            contentValues.put("category", object.category);
            return contentValues;
        }
    }

    public static class GetResolver extends DefaultGetResolver<MallServiceModel> {
        @NonNull
        @Override
        public MallServiceModel mapFromCursor(@NonNull Cursor cursor) {
            // Rebuilds a service from one cursor row; each named column must be present, since
            // getColumnIndex returns -1 for a missing column and the typed getters then fail.
            MallServiceModel mallServiceModel = new MallServiceModel();
            mallServiceModel.id = cursor.getInt(cursor.getColumnIndex("id"));
            mallServiceModel.name = cursor.getString(cursor.getColumnIndex("name"));
            mallServiceModel.originPrice = cursor.getInt(cursor.getColumnIndex("originPrice"));
            mallServiceModel.price = cursor.getInt(cursor.getColumnIndex("price"));
            mallServiceModel.coverImageUrl = cursor.getString(cursor.getColumnIndex("coverImageUrl"));
            mallServiceModel.collectionNumber = cursor.getInt(cursor.getColumnIndex("collectionNumber"));
            mallServiceModel.status = cursor.getString(cursor.getColumnIndex("status"));
            mallServiceModel.category = cursor.getString(cursor.getColumnIndex("category"));
            return mallServiceModel;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<MallServiceModel> {
        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull MallServiceModel object) {
            // Deletes by id alone, so the other field values on the passed object play no part in
            // which row is removed.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.MallService.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
