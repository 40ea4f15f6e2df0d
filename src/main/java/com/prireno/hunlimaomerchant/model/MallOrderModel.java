/*
 * Maps mall orders to and from the SQLite table named by SQLiteHelper.Table.MallOrder through
 * StorIO resolvers. The put resolver turns an order into a row keyed by id, the get resolver
 * rebuilds an order from a cursor row, and the delete resolver removes the row with the same id.
 * Column names are repeated as string literals in each resolver, so renaming a column means
 * changing it in every resolver and in the table schema.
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

public class MallOrderModel extends OrderModel implements Serializable, DatabaseModel {

    /**
     * Consultation order states; status below is a plain String, so any conversion through valueOf
     * must match these names exactly, including case.
     */
    public enum ConsultOrderStatus {
        Normal,
        Test,
        Deal,
        FollowUp,
        TakenDown,      //下架
        GiveUp,
    }

    public String status;

    public String customerName;
    public String customerMobile;
    public String entrance;        //来源
    public String sourceRemark;     //来源备注

    /**
     * StorIO's default put uses the update query's id match to find an existing row, updating it
     * when present and inserting otherwise, with values from mapToContentValues in both cases.
     */
    public static class PutResolver extends DefaultPutResolver<MallOrderModel> {
        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull MallOrderModel object) {
            // Only the table is named here; the columns and their values come from
            // mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.MallOrder.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull MallOrderModel object) {
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.MallOrder.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull MallOrderModel object) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("status", object.status);
            // Stores createTime as epoch milliseconds, so a Date at 1000 ms becomes 1000;
            // createTime must be non-null or getTime throws. updateTime from OrderModel is not
            // written.
            contentValues.put("createTime", object.createTime.getTime());

            contentValues.put("customerName", object.customerName);
            contentValues.put("customerMobile", object.customerMobile);
            contentValues.put("entrance", object.entrance);
            contentValues.put("sourceRemark", object.sourceRemark);
            return contentValues;
        }
    }


    public static class GetResolver extends DefaultGetResolver<MallOrderModel> {
        @NonNull
        @Override
        public MallOrderModel mapFromCursor(@NonNull Cursor cursor) {
            // Every column read here must be in the cursor, since getColumnIndex returns -1 for a
            // missing one and the typed getter then fails. updateTime is not restored and stays
            // null.
            MallOrderModel orderModel = new MallOrderModel();
            orderModel.id = cursor.getInt(cursor.getColumnIndex("id"));
            orderModel.status = cursor.getString(cursor.getColumnIndex("status"));
            orderModel.createTime = new Date(cursor.getLong(cursor.getColumnIndex("createTime")));

            orderModel.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
            orderModel.customerMobile = cursor.getString(cursor.getColumnIndex("customerMobile"));
            orderModel.entrance = cursor.getString(cursor.getColumnIndex("entrance"));
            orderModel.sourceRemark = cursor.getString(cursor.getColumnIndex("sourceRemark"));
            return orderModel;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<MallOrderModel> {
        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull MallOrderModel object) {
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.MallOrder.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
