/*
 * Maps a photo order between a Java object and one row of the PhotoOrder table through three
 * StorIO resolvers. GetResolver builds an object from a cursor row. PutResolver supplies the table
 * for inserts, an update keyed by id, and the column values for both. DeleteResolver removes the
 * row by id. Each field is written and read under the same string key, so the column names in
 * GetResolver and mapToContentValues must stay in step with each other and with the table. Dates
 * travel as millisecond longs.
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
 * Besides its own fields it relies on id, createTime and updateTime, which are not declared here
 * and so are inherited from OrderModel; every resolver reads or writes them.
 */
public class PhotoOrderModel extends OrderModel implements Serializable, DatabaseModel {
    public String city;
    public String maleName;
    public String consultantName;
    public String scenicFirstName;
    public String scenicSecondName;
    public String otherScenicName;
    public String femaleName;
    // 精修
    public int givenFineFixCount;
    // 负片
    public int negativeCount;
    public int photoTeamPrice;
    public String clothing;
    // 拍照进度
    public String progress;

    public String packageType;
    // 需求问卷H5
    public String demandSurveyH5Url;

    public String status;

    public PhotoOrderModel() {

    }

    /**
     * Reads every column by name through getColumnIndex, so the cursor must contain each of these
     * columns; when a field is added, add it here and in mapToContentValues under the same key.
     */
    public static class GetResolver extends DefaultGetResolver<PhotoOrderModel> {
        @NonNull
        @Override
        public PhotoOrderModel mapFromCursor(@NonNull Cursor cursor) {
            PhotoOrderModel result = new PhotoOrderModel();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.city = cursor.getString(cursor.getColumnIndex("city"));
            result.scenicFirstName = cursor.getString(cursor.getColumnIndex("scenicFirstName"));
            result.scenicSecondName = cursor.getString(cursor.getColumnIndex("scenicSecondName"));
            result.otherScenicName = cursor.getString(cursor.getColumnIndex("otherScenicName"));
            result.consultantName = cursor.getString(cursor.getColumnIndex("consultantName"));
            result.maleName = cursor.getString(cursor.getColumnIndex("maleName"));
            result.femaleName = cursor.getString(cursor.getColumnIndex("femaleName"));
            result.progress = cursor.getString(cursor.getColumnIndex("progress"));
            result.status = cursor.getString(cursor.getColumnIndex("status"));
            // Timestamps come back from millisecond longs: a stored 86400000 becomes a Date one
            // day after the epoch, the same instant mapToContentValues wrote with getTime().
            result.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));
            result.updateTime = new Date(cursor.getLong(cursor.getColumnIndex("updateTime")));
            result.demandSurveyH5Url = cursor.getString(cursor.getColumnIndex("demandSurveyH5Url"));
            result.packageType = cursor.getString(cursor.getColumnIndex("packageType"));
            result.givenFineFixCount = cursor.getInt(cursor.getColumnIndex("givenFineFixCount"));
            result.negativeCount = cursor.getInt(cursor.getColumnIndex("negativeCount"));
            result.photoTeamPrice = cursor.getInt(cursor.getColumnIndex("photoTeamPrice"));
            result.clothing = cursor.getString(cursor.getColumnIndex("clothing"));
            return result;
        }
    }

    /**
     * Supplies what a StorIO put needs: the target table for an insert, an update that matches the
     * row by id, and the values used by either.
     */
    public static class PutResolver extends DefaultPutResolver<PhotoOrderModel> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull PhotoOrderModel object) {
            // Names only the table; the inserted row's values, id included, come from
            // mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.PhotoOrder.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull PhotoOrderModel object) {
            // Targets the single row whose id equals the object's id, which is passed as a bound
            // argument to the placeholder rather than written into the clause.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.PhotoOrder.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull PhotoOrderModel object) {
            // createTime and updateTime must be non-null when saving, because getTime() is called
            // on both; unlike PhotographerMessageContent, there is no -1 marker for a missing date
            // here.
            ContentValues contentValues = new ContentValues();
            // The id is written as well, so on an update the row keeps the key it was matched by,
            // and on an insert the row takes the object's id.
            contentValues.put("id", object.id);
            contentValues.put("city", object.city);
            contentValues.put("scenicFirstName", object.scenicFirstName);
            contentValues.put("scenicSecondName", object.scenicSecondName);
            contentValues.put("otherScenicName", object.otherScenicName);
            contentValues.put("consultantName", object.consultantName);
            contentValues.put("maleName", object.maleName);
            contentValues.put("femaleName", object.femaleName);
            contentValues.put("progress", object.progress);
            contentValues.put("status", object.status);
            contentValues.put("createTime", object.createTime.getTime());
            contentValues.put("updateTime", object.updateTime.getTime());
            contentValues.put("demandSurveyH5Url", object.demandSurveyH5Url);
            contentValues.put("packageType", object.packageType);
            contentValues.put("givenFineFixCount", object.givenFineFixCount);
            contentValues.put("negativeCount", object.negativeCount);
            contentValues.put("photoTeamPrice", object.photoTeamPrice);
            contentValues.put("clothing", object.clothing);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<PhotoOrderModel> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull PhotoOrderModel object) {
            // Uses the same id = ? match as the update query, so an object whose id is not in the
            // table deletes nothing.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.PhotoOrder.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }

}
