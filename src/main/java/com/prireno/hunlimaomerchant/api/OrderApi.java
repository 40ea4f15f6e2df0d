/*
 * Retrofit endpoint declarations for schedule orders, their progress and a survey URL, each
 * returning an RxJava Observable of the server's response wrapper.
 */
package com.prireno.hunlimaomerchant.api;

import com.dalnelix.lib.view.OrderProcessView;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderApi {
    /**
     * mid and lastReceiveDate go in the query string. Retrofit leaves out a query parameter whose
     * value is null, so a null date sends only mid.
     */
    @GET("planSchedule/order")
    Observable<BaseListResponse<PhotoOrderModel>> listOrders(@Query("mid") int mid,
                                          @Query("lastReceiveDate") String lastReceiveDate);

    @GET("planSchedule/progress")
    Observable<BaseListResponse<OrderProcessView.Item>> listStatusById(@Query("id") int schedulerId);

    @GET("planSchedule/{followOrderId}/demandSurveyH5Url")
    Observable<BaseResponse<String>> getQuestionnaireUrl(@Path("followOrderId") int followOrderId);
}
