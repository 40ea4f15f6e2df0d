/*
 * Message payload for the confirmation steps of a hotel order, stored in SQLite through StorIO.
 * Besides the inherited id, it carries a header, a note, an icon key, order and confirmation
 * figures, and the customer's name, wedding date and budget range. getBudgetCostText and
 * getCostText turn those numbers into display text. The nested GetResolver, PutResolver and
 * DeleteResolver map the object to and from the HotelProcedureMessageContent table of
 * SQLiteHelper.Table, keyed by id. GetResolver and PutResolver must list the same columns so that
 * a row written by one reads back fully through the other.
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

public class HotelProcedureMessageContent extends MessageContent implements Serializable, DatabaseModel {

    /**
     * Icon keys are kept as plain strings, and saved rows hold the string itself. Changing a value
     * stops it from matching rows that were stored earlier.
     */
    public static final String sIconConfirmationGenerated = "ConfirmationGenerated";
    public static final String sIconConfirmationCommited = "ConfirmationCommited";
    public static final String sIconConfirmationApproved = "ConfirmationApproved";
    public static final String sIconNotifyCommitConfirmation = "NotifyCommitConfirmation";
    public static final String sIconConfirmationReject = "ConfirmationReject";
    public static final String sIconGetRedPacket = "GetRedPacket";

    public static final String sIconHotelTrade = "HotelTrade";

    public String header;

    public String note;

    public String icon;

    public String messageType;

    public int orderId;

    public String confirmationStatus;

    /**
     * The confirmed table count and per-table price are integers, and getCostText formats them.
     */
    public int confirmationTableCount;

    public int confirmationPricePerTable;

    /**
     * This amount is stored as a float and read back with getFloat, so fractional amounts survive,
     * but only to float precision.
     */
    public float confirmationTotalPrice;

    public String confirmationRejectReason;

    public float confirmationDeposit;

    /**
     * Both dates are persisted as epoch milliseconds; mapToContentValues handles null.
     */
    public Date confirmationWeddingDate;

    public Date customerWeddingDate;

    public int confirmationId;

    public String customerName;

    /**
     * These are budget range bounds. A 0 on either side means that bound was not given, and
     * getBudgetCostText treats it that way.
     */
    public int minTableCount;

    public int maxTableCount;

    public int minPricePerTable;

    public int maxPricePerTable;

    public String bestContactTime;

    /**
     * Builds the budget text from the table and price ranges. Each range collapses to one number
     * when one bound is 0 or both bounds match, and becomes empty when both are 0. Example: tables
     * 10..12 and prices 3000..0 give "10-12桌" and "3000/桌", which are joined with two spaces into
     * "10-12桌  3000/桌".
     */
    public String getBudgetCostText(){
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
        // The price range follows the same rules as the table range, using the /桌 suffix instead
        // of 桌.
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
        // If both parts are empty, the fixed no-budget text is returned. Otherwise a single part
        // is returned alone, and two parts are joined by two spaces.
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
     * The %s format takes the int fields and prints them as decimals. For example, 10 and 3000
     * give "10桌 3000/桌". Zero values print as 0, unlike in getBudgetCostText.
     */
    public String getCostText(){
        return String.format("%s桌 %s/桌", confirmationTableCount, confirmationPricePerTable);
    }

    /**
     * Rebuilds an object from one cursor row. Each column is looked up by name, so the column
     * order in the query does not matter.
     */
    public static class GetResolver extends DefaultGetResolver<HotelProcedureMessageContent> {

        @NonNull
        @Override
        public HotelProcedureMessageContent mapFromCursor(@NonNull Cursor cursor) {
            HotelProcedureMessageContent result = new HotelProcedureMessageContent();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.header = cursor.getString(cursor.getColumnIndex("header"));
            result.note = cursor.getString(cursor.getColumnIndex("note"));
            result.icon = cursor.getString(cursor.getColumnIndex("icon"));
            result.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
            result.messageType = cursor.getString(cursor.getColumnIndex("messageType"));
            result.confirmationStatus = cursor.getString(cursor.getColumnIndex("confirmationStatus"));
            result.confirmationTableCount = cursor.getInt(cursor.getColumnIndex("confirmationTableCount"));
            result.confirmationPricePerTable = cursor.getInt(cursor.getColumnIndex("confirmationPricePerTable"));
            result.confirmationTotalPrice = cursor.getFloat(cursor.getColumnIndex("confirmationTotalPrice"));
            result.confirmationRejectReason = cursor.getString(cursor.getColumnIndex("confirmationRejectReason"));
            result.confirmationDeposit = cursor.getFloat(cursor.getColumnIndex("confirmationDeposit"));
            result.confirmationId = cursor.getInt(cursor.getColumnIndex("confirmationId"));
            // Dates are rebuilt from epoch milliseconds. A date that was null when saved was
            // written as 0, so it comes back as new Date(0), not null.
            result.confirmationWeddingDate = new Date(cursor.getLong(cursor.getColumnIndex("confirmationWeddingDate")));
            result.customerWeddingDate = new Date(cursor.getLong(cursor.getColumnIndex("customerWeddingDate")));
            result.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
            result.minTableCount = cursor.getInt(cursor.getColumnIndex("minTableCount"));
            result.maxTableCount = cursor.getInt(cursor.getColumnIndex("maxTableCount"));
            result.minPricePerTable = cursor.getInt(cursor.getColumnIndex("minPricePerTable"));
            result.maxPricePerTable = cursor.getInt(cursor.getColumnIndex("maxPricePerTable"));
            result.bestContactTime = cursor.getString(cursor.getColumnIndex("bestContactTime"));
            return result;
        }
    }

    public static class PutResolver extends DefaultPutResolver<HotelProcedureMessageContent> {

        @NonNull
        @Override
        public InsertQuery mapToInsertQuery(@NonNull HotelProcedureMessageContent object) {
            // The insert needs only the table name; the values, including the explicit id, come
            // from mapToContentValues.
            return InsertQuery.builder()
                    .table(SQLiteHelper.Table.HotelProcedureMessageContent.getTableName())
                    .build();
        }

        @NonNull
        @Override
        public UpdateQuery mapToUpdateQuery(@NonNull HotelProcedureMessageContent object) {
            // StorIO's put uses this where clause to find an existing row with the same id. It
            // updates that row instead of inserting a second one.
            return UpdateQuery.builder()
                    .table(SQLiteHelper.Table.HotelProcedureMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }

        @NonNull
        @Override
        public ContentValues mapToContentValues(@NonNull HotelProcedureMessageContent object) {
            // Writes exactly the columns that GetResolver reads. A field added on one side must
            // also be added on the other.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", object.id);
            contentValues.put("header", object.header);
            contentValues.put("note", object.note);
            contentValues.put("icon", object.icon);
            contentValues.put("orderId", object.orderId);
            contentValues.put("messageType", object.messageType);
            contentValues.put("confirmationStatus", object.confirmationStatus);
            contentValues.put("confirmationTableCount", object.confirmationTableCount);
            contentValues.put("confirmationPricePerTable", object.confirmationPricePerTable);
            contentValues.put("confirmationTotalPrice", object.confirmationTotalPrice);
            contentValues.put("confirmationRejectReason", object.confirmationRejectReason);
            contentValues.put("confirmationDeposit", object.confirmationDeposit);
            contentValues.put("confirmationId", object.confirmationId);
            // A null date is stored as 0, so the column always holds a long.
            contentValues.put("confirmationWeddingDate", object.confirmationWeddingDate == null ? 0 : object.confirmationWeddingDate.getTime());
            contentValues.put("customerName", object.customerName);
            contentValues.put("customerWeddingDate", object.customerWeddingDate == null ? 0 : object.customerWeddingDate.getTime());
            contentValues.put("minTableCount", object.minTableCount);
            contentValues.put("maxTableCount", object.maxTableCount);
            contentValues.put("minPricePerTable", object.minPricePerTable);
            contentValues.put("maxPricePerTable", object.maxPricePerTable);
            contentValues.put("bestContactTime", object.bestContactTime);
            return contentValues;
        }
    }

    public static class DeleteResolver extends DefaultDeleteResolver<HotelProcedureMessageContent> {

        @NonNull
        @Override
        protected DeleteQuery mapToDeleteQuery(@NonNull HotelProcedureMessageContent object) {
            // Deletes by id alone; the object's other fields are ignored.
            return DeleteQuery.builder()
                    .table(SQLiteHelper.Table.HotelProcedureMessageContent.getTableName())
                    .where("id = ?")
                    .whereArgs(object.id)
                    .build();
        }
    }
}
