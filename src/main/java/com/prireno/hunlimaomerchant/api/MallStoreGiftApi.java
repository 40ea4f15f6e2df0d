/*
 * Retrofit endpoints, returned as RxJava Observables, that read the store's gift info with GET and
 * save it with POST, sending the whole model as the JSON body.
 */
package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.MallStoreGiftModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Both calls share the path mall/storeGift, differ only by HTTP method, and take no merchant id or
 * key parameter.
 */
public interface MallStoreGiftApi {
    /**
     * 查看本店礼品信息
     */
    @GET("mall/storeGift")
    Observable<BaseResponse<MallStoreGiftModel>> getStoreGift();

    /**
     * 编辑本店礼品信息
     */
    @POST("mall/storeGift")
    Observable<BaseResponse<MallStoreGiftModel>> addStoreGift(@Body MallStoreGiftModel mallStoreGiftModel);
}
