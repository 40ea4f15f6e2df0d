package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.MallOrderModel;

import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 购物平台商品订单接口
 */

public interface MallOrderApi {

    /**
     * 获取新订单数据
     *
     * @param updateTime 更新时间
     */
    @GET("mall/order/list")
    Observable<BaseListResponse<MallOrderModel>> listOrders(@Query("updateTime") String updateTime);

    /**
     * 更改订单阶段类型
     *
     * @param orderId 订单ID
     */
    @PATCH("mall/order/{id}/followUp")
    Observable<BaseResponse<MallOrderModel>> updateOrderStatus(@Path("id") int orderId);


}
