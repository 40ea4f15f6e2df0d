/*
 * Maps mall works, each with a name, collection count, cover URL, take-up and take-down times and
 * a category, to and from the table named by SQLiteHelper.Table.MallWork through StorIO resolvers.
 * Both Date fields are stored as epoch milliseconds and rebuilt from them, and every resolver keys
 * the row by id.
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

public class MallWorkModel implements DatabaseModel {

    public int id;
    public String name;
    public int collectionNumber;
    public String coverFileUrl;
    public Date takeUpTime;
    public Date takeDownTime;

    public String category;     //类型

    /**
     * Put looks up the row through the update query's id match, updating it when present and
     * inserting otherwise, with values from mapToContentValues in both cases.
     */
    public static class PutResolver extends DefaultPutResolver<MallWorkModel> {
        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull MallWorkModel object) {
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.MallWork.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull MallWorkModel object) {
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.MallWork.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull MallWorkModel object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("name", object.name);
            contentValues.put("collectionNumber", object.collectionNumber);
            contentValues.put("coverFileUrl", object.coverFileUrl);
            // Both times are written as epoch milliseconds, so a Date at 5000 ms stores 5000;
            // takeUpTime and takeDownTime must both be non-null, as getTime on null throws.
            contentValues.put("takeUpTime", object.takeUpTime.getTime());
            contentValues.put("takeDownTime", object.takeDownTime.getTime());
            contentValues.put("category", object.category);
            return contentValues;
        }
    }

    public static class GetResolver extends DefaultGetResolver<MallWorkModel> {
        @NonNull
        @Override
        public MallWorkModel mapFromCursor(@NonNull Cursor cursor) {
            // Reads each column by name, so the cursor must carry all seven; a missing one makes
            // getColumnIndex return -1 and the getter fail.
            MallWorkModel result = new MallWorkModel();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.name = cursor.getString(cursor.getColumnIndex("name"));
            result.collectionNumber = cursor.getInt(cursor.getColumnIndex("collectionNumber"));
            result.coverFileUrl = cursor.getString(cursor.getColumnIndex("coverFileUrl"));
            // Turns the stored milliseconds back into Dates, so a value of 5000 yields the same
            // instant that was put.
            result.takeUpTime = new Date(cursor.getLong(cursor.getColumnIndex("takeUpTime")));
            result.takeDownTime = new Date(cursor.getLong(cursor.getColumnIndex("takeDownTime")));
            result.category = cursor.getString(cursor.getColumnIndex("category"));
            return result;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<MallWorkModel> {
        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull MallWorkModel object) {
            // Matches only on id; the object's other fields play no part in which row is removed.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.MallWork.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
