package com.prireno.hunlimaomerchant.api;

import com.dalnelix.lib.view.OrderProcessView;
import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.PhotoOrderModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 拍摄订单
 */

public interface PhotoOrderApi {
    /**
     * 获取订单数据
     */
    @GET("planSchedule/order")
    Observable<BaseListResponse<PhotoOrderModel>> listOrders(@Query("lastReceiveDate") String lastCheckedData);

    /**
     * 获取订单进度条
     */
    @GET("planSchedule/progress")
    Observable<BaseListResponse<OrderProcessView.Item>> listStatusById(@Query("id") int orderId);

    /**
     * 获取生成的H5问卷URL
     * @param followOrderId 订单ID
     */
    @GET("planSchedule/{followOrderId}/demandSurveyH5Url")
    Observable<BaseResponse<String>> getQuestionnaireUrl(@Path("followOrderId") int followOrderId);
}
