package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.MallServiceModel;
import com.prireno.hunlimaomerchant.model.MallSwapModel;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 服务
 * API
 */

public interface MallServiceApi {

    /**
     * 查看服务，REST
     */
    @GET("mallService/list")
    Observable<BaseListResponse<MallServiceModel>>
    list(@Query("category") String category, @Query("type") String label, @Query("page") int page);

    /**
     * 上架 REST
     */
    @PATCH("mallService/{id}/takeUp")
    Observable<BaseResponse<Void>> takenUp(@Path("id") int serviceId);

    /**
     * 下架 REST
     */
    @PATCH("mallService/{id}/takeDown")
    Observable<BaseResponse<Void>> takenDown(@Path("id") int serviceId);

    /**
     * 删除 REST
     */
    @DELETE("mallService/{id}")
    Observable<BaseResponse<Void>> delete(@Path("id") int serviceId);

    /**
     * 排序 REST
     */
    @PATCH("mallService/swap")
    Observable<BaseResponse<Void>> swap(@Body MallSwapModel swapModel);

}
