/*
 * Represents a hotel order recommended to the merchant: customer contact details, wedding date,
 * budget range, follow-up progress and flags, and the linked confirmation. It is persisted through
 * StorIO in the HotelOrder table of SQLiteHelper.Table, keyed by orderId, using the nested
 * resolvers. Equality and hash code use orderId alone, so two objects for the same order are
 * interchangeable in collections whatever their other fields hold. getCostText formats the budget
 * range for display.
 */
package com.prireno.hunlimaomerchant.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;

import java.io.Serializable;
import java.util.Date;

public class HotelRecommendedOrder implements Serializable, DatabaseModel {

    public static final String sPending = "pending";//待定
    public static final String sInProgress = "in_progress";//跟进
    public static final String sDeal = "deal";//成交
    public static final String sInAppropriate = "in_appropriate";//不合适

    public int orderId;//订单id

    public String progress;//客户进度

    public String customerName;//客户姓名

    public String customerWechat;//客户微信

    public String customerMobile;//客户电话

    public Date customerWeddingDate;//客户婚期

    /**
     * These are budget range bounds read by getCostText. A 0 means that bound was not given.
     */
    public int minTableCount;

    public int maxTableCount;

    public int minPricePerTable;

    public int maxPricePerTable;

    public String primaryWeddingTime;

    public String bestContactTime;//最佳联系时间

    public Date recommendTime;//推荐时间

    public boolean importantCustomer;//重要客户

    public boolean visitStore;//到店标记

    public int confirmationId;

    public String confirmationStatus;

    public Date updateTime;//状态改变的时间

    /**
     * Uses the same rules as the message budget text: each range collapses to one value when a
     * bound is 0 or both match, and is empty when both are 0. Example: tables 0..15 and prices
     * 0..0 give "15桌" and an empty price part, so the result is just "15桌". If all four bounds are
     * zero, the fixed no-budget text is returned.
     */
    public String getCostText(){
        String s1, s2, s;
        if(minTableCount==0&&maxTableCount==0){
            s1 = "";
        }else{
            if(minTableCount==0){
                s1 = String.format("%d桌", maxTableCount);
            }else{
                if(maxTableCount==0){
                    s1 = String.format("%d桌", minTableCount);
                }else{
                    if(minTableCount==maxTableCount){
                        s1 = String.format("%d桌", minTableCount);
                    }else{
                        s1 = String.format("%d-%d桌", minTableCount, maxTableCount);
                    }
                }
            }
        }
        if(minPricePerTable==0&&maxPricePerTable==0){
            s2 = "";
        }else{
            if(minPricePerTable==0){
                s2 = String.format("%d/桌", maxPricePerTable);
            }else {
                if (maxPricePerTable == 0) {
                    s2 = String.format("%d/桌", minPricePerTable);
                } else {
                    if (minPricePerTable == maxPricePerTable) {
                        s2 = String.format("%d/桌", minPricePerTable);
                    } else {
                        s2 = String.format("%d-%d/桌", minPricePerTable, maxPricePerTable);
                    }
                }
            }
        }
        if(TextUtils.isEmpty(s1)&&TextUtils.isEmpty(s2)){
            s = "客户未提及预算";
        }else{
            s = s1;
            if(!TextUtils.isEmpty(s1)){
                if(!TextUtils.isEmpty(s2)){
                    s = String.format("%s  %s", s1, s2);
                }
            }else{
                s = s2;
            }
        }
        return s;

    }

    /**
     * Two orders are equal when their orderId matches, whatever their other fields hold; null or
     * any other type gives false. As a result, a list or set treats an updated copy of an order as
     * the same element.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HotelRecommendedOrder) {
            return ((HotelRecommendedOrder) o).orderId == this.orderId;
        }

        return false;
    }

    /**
     * Returns orderId itself. This is consistent with equals, because equal orders share the same
     * orderId.
     */
    @Override
    public int hashCode() {
        return orderId;
    }

    /**
     * Builds one order from a cursor row, looking up each column by name.
     */
    public static class GetResolver extends DefaultGetResolver<HotelRecommendedOrder> {

        @NonNull
        @Override
        public HotelRecommendedOrder mapFromCursor(@NonNull Cursor cursor) {
            HotelRecommendedOrder result=new HotelRecommendedOrder();
            result.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
            result.progress = cursor.getString(cursor.getColumnIndex("progress"));
            result.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
            result.customerWechat = cursor.getString(cursor.getColumnIndex("customerWechat"));
            result.customerMobile = cursor.getString(cursor.getColumnIndex("customerMobile"));
            // Dates are read as epoch milliseconds. A null wedding date was written as 0, so it
            // comes back as new Date(0).
            result.customerWeddingDate = new Date(cursor.getLong(cursor.getColumnIndex("customerWeddingDate")));
            result.primaryWeddingTime = cursor.getString(cursor.getColumnIndex("primaryWeddingTime"));
            result.minTableCount = cursor.getInt(cursor.getColumnIndex("minTableCount"));
            result.maxTableCount = cursor.getInt(cursor.getColumnIndex("maxTableCount"));
            result.minPricePerTable = cursor.getInt(cursor.getColumnIndex("minPricePerTable"));
            result.maxPricePerTable = cursor.getInt(cursor.getColumnIndex("maxPricePerTable"));
            result.bestContactTime = cursor.getString(cursor.getColumnIndex("bestContactTime"));
            result.recommendTime = new Date(cursor.getLong(cursor.getColumnIndex("recommendTime")));
            result.confirmationId = cursor.getInt(cursor.getColumnIndex("confirmationId"));
            result.confirmationStatus = cursor.getString(cursor.getColumnIndex("confirmationStatus"));
            // Booleans are stored as integers, so any value above zero reads as true.
            result.importantCustomer = cursor.getInt(cursor.getColumnIndex("importantCustomer"))>0;
            result.visitStore = cursor.getInt(cursor.getColumnIndex("visitStore"))>0;
            result.updateTime = new Date(cursor.getLong(cursor.getColumnIndex("updateTime")));
            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<HotelRecommendedOrder> {

        @NonNull
        @Override
        protected InsertQuery mapToInsertQuery(@NonNull HotelRecommendedOrder object) {
            // Only the table name is needed here; the values, including orderId, come from
            // mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.HotelOrder.getTableName())
                    .build();
        }

        @NonNull
        @Override
        protected UpdateQuery mapToUpdateQuery(@NonNull HotelRecommendedOrder object) {
            // The where clause keys rows by orderId, so StorIO's put updates the existing row for
            // that order rather than inserting another.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.HotelOrder.getTableName())
                    .where("orderId = ?")
                    .whereArgs(object.orderId)
                    .build();
        }

        @NonNull
        @Override
        protected ContentValues mapToContentValues(@NonNull HotelRecommendedOrder object) {
            // The columns written here match GetResolver's reads one for one. Keep both in step
            // when adding a field.
            ContentValues cv=new ContentValues();
            cv.put("orderId", object.orderId);
            cv.put("progress", object.progress);
            cv.put("customerName", object.customerName);
            cv.put("customerWechat", object.customerWechat);
            cv.put("primaryWeddingTime", object.primaryWeddingTime);
            cv.put("customerMobile", object.customerMobile);
            // A null wedding date is stored as 0, so the column always holds a long.
            cv.put("customerWeddingDate", object.customerWeddingDate == null ? 0 : object.customerWeddingDate.getTime());
            cv.put("minTableCount", object.minTableCount);
            cv.put("maxTableCount", object.maxTableCount);
            cv.put("minPricePerTable", object.minPricePerTable);
            cv.put("maxPricePerTable", object.maxPricePerTable);
            cv.put("bestContactTime", object.bestContactTime);
            cv.put("recommendTime", object.recommendTime.getTime());
            // ContentValues stores a Boolean as 1 or 0 in SQLite. GetResolver turns it back into a
            // boolean with a > 0 test.
            cv.put("importantCustomer", object.importantCustomer);
            cv.put("visitStore", object.visitStore);
            cv.put("updateTime", object.updateTime.getTime());
            cv.put("confirmationId", object.confirmationId);
            cv.put("confirmationStatus", object.confirmationStatus);
            return cv;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<HotelRecommendedOrder> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull HotelRecommendedOrder object) {
            // Deletes only the row whose orderId matches this order.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.HotelOrder.getTableName())
                    .where("orderId = ?")
                    .whereArgs(object.orderId)
                    .build();
        }
    }
}
