/*
 * Maps each SQLiteHelper.Table constant to the StorIO put, get or delete resolver class of the
 * model stored in that table. The three factory methods share one switch layout over the same
 * thirteen table constants, so a table added to one switch needs the matching case in the other
 * two. Each call builds a fresh resolver instance. The generic return type is chosen by the
 * caller, and nothing checks it against the table.
 */
package com.prireno.hunlimaomerchant.helper;

import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.get.GetResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.prireno.hunlimaomerchant.model.DatabaseModel;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.HotelRecommendedOrder;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MallOrderModel;
import com.prireno.hunlimaomerchant.model.MallServiceModel;
import com.prireno.hunlimaomerchant.model.MallWorkModel;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleModel;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;

/**
 * 解析值帮助类
 */
public class ResolverHelper {

    /**
     * Returns the write-side resolver for a table. Callers pick T, so asking for MallOrder while
     * expecting another model type compiles, but fails later when the resolver handles the wrong
     * object.
     */
    public static <T extends DatabaseModel> PutResolver<T> getPutResolver(SQLiteHelper.Table table) {
        // Raw type lets one variable hold resolvers of different model types and be returned as
        // PutResolver<T>; this is an unchecked conversion, so the compiler cannot catch a
        // table–type mismatch.
        PutResolver resolver = null;
        // A null table throws NullPointerException here, since switching on a null enum does.
        switch (table) {
            case Schedule:
                resolver = new ScheduleModel.PutResolver();
                break;
            case Message:
                resolver = new MessageModel.PutResolver();
                break;
            case ScheduleMessageContent:
                resolver = new ScheduleMessageContent.PutResolver();
                break;
            case PhotographerMessageContent:
                resolver = new PhotographerMessageContent.PutResolver();
                break;
            case WeddingHumanProcedureMessageContent:
                resolver = new WeddingHumanProcedureMessageContent.PutResolver();
                break;
            case WeddingHumanTradeMessageContent:
                resolver = new WeddingHumanTradeMessageContent.PutResolver();
                break;
            case HotelProcedureMessageContent:
                resolver = new HotelProcedureMessageContent.PutResolver();
                break;
            case HotelTradeMessageContent:
                resolver = new HotelTradeMessageContent.PutResolver();
                break;
            case PhotoOrder:
                resolver = new PhotoOrderModel.PutResolver();
                break;
            case MallOrder:
                resolver = new MallOrderModel.PutResolver();
                break;
            case MallService:
                resolver = new MallServiceModel.PutResolver();
                break;
            case MallWork:
                resolver = new MallWorkModel.PutResolver();
                break;
            // The HotelOrder table is served by HotelRecommendedOrder, the one case whose model
            // name differs from the table name.
            case HotelOrder:
                resolver = new HotelRecommendedOrder.PutResolver();
                break;

        }
        // Stays null for any table constant not listed above, and callers receive that null
        // instead of an exception.
        return resolver;
    }

    /**
     * Returns the read-side resolver that turns cursor rows of the given table into model objects.
     * It uses the same mapping and the same unchecked typing as getPutResolver.
     */
    public static <T extends DatabaseModel> GetResolver<T> getGetResolver(SQLiteHelper.Table table) {
        // Raw GetResolver for the same reason as in getPutResolver: one variable holds resolvers
        // of every model type.
        GetResolver resolver = null;
        switch (table) {
            case Schedule:
                resolver = new ScheduleModel.GetResolver();
                break;
            case Message:
                resolver = new MessageModel.GetResolver();
                break;
            case ScheduleMessageContent:
                resolver = new ScheduleMessageContent.GetResolver();
                break;
            case PhotographerMessageContent:
                resolver = new PhotographerMessageContent.GetResolver();
                break;
            case WeddingHumanProcedureMessageContent:
                resolver = new WeddingHumanProcedureMessageContent.GetResolver();
                break;
            case WeddingHumanTradeMessageContent:
                resolver = new WeddingHumanTradeMessageContent.GetResolver();
                break;
            case HotelProcedureMessageContent:
                resolver = new HotelProcedureMessageContent.GetResolver();
                break;
            case HotelTradeMessageContent:
                resolver = new HotelTradeMessageContent.GetResolver();
                break;
            case PhotoOrder:
                resolver = new PhotoOrderModel.GetResolver();
                break;
            case MallOrder:
                resolver = new MallOrderModel.GetResolver();
                break;
            case MallService:
                resolver = new MallServiceModel.GetResolver();
                break;
            case MallWork:
                resolver = new MallWorkModel.GetResolver();
                break;
            // HotelOrder again resolves to HotelRecommendedOrder, matching the put and delete
            // mappings.
            case HotelOrder:
                resolver = new HotelRecommendedOrder.GetResolver();
                break;
        }
        // Null when the table has no case, in which case callers would get a null resolver for
        // their query.
        return resolver;
    }

    /**
     * Returns the resolver that removes a model object from its table. It follows the same case
     * list as the other two factories.
     */
    public static <T extends DatabaseModel> DeleteResolver<T> getDeleteResolver(SQLiteHelper.Table table) {
        // Raw DeleteResolver, converted unchecked to DeleteResolver<T> on return.
        DeleteResolver resolver = null;
        switch (table) {
            case Schedule:
                resolver = new ScheduleModel.DeleteResolver();
                break;
            case Message:
                resolver = new MessageModel.DeleteResolver();
                break;
            case ScheduleMessageContent:
                resolver = new ScheduleMessageContent.DeleteResolver();
                break;
            case PhotographerMessageContent:
                resolver = new PhotographerMessageContent.DeleteResolver();
                break;
            case WeddingHumanProcedureMessageContent:
                resolver = new WeddingHumanProcedureMessageContent.DeleteResolver();
                break;
            case WeddingHumanTradeMessageContent:
                resolver = new WeddingHumanTradeMessageContent.DeleteResolver();
                break;
            case HotelProcedureMessageContent:
                resolver = new HotelProcedureMessageContent.DeleteResolver();
                break;
            case HotelTradeMessageContent:
                resolver = new HotelTradeMessageContent.DeleteResolver();
                break;
            case PhotoOrder:
                resolver = new PhotoOrderModel.DeleteResolver();
                break;
            case MallOrder:
                resolver = new MallOrderModel.DeleteResolver();
                break;
            case MallService:
                resolver = new MallServiceModel.DeleteResolver();
                break;
            case MallWork:
                resolver = new MallWorkModel.DeleteResolver();
                break;
            // Kept consistent with the other two switches so that rows written for HotelOrder can
            // also be deleted.
            case HotelOrder:
                resolver = new HotelRecommendedOrder.DeleteResolver();
                break;
        }
        // Null for an unmapped table, as with the other two factories.
        return resolver;
    }

}
