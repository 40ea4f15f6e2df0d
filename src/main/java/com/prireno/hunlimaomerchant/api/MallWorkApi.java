package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.MallSwapModel;
import com.prireno.hunlimaomerchant.model.MallWorkModel;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 作品
 * API
 */

public interface MallWorkApi {

    /**
     * 查看作品，REST
     */
    @GET("mallWork/list")
    Observable<BaseListResponse<MallWorkModel>>
    list(@Query("category") String category, @Query("type") String label, @Query("page") int page);

    /**
     * 上架 REST
     */
    @PATCH("mallWork/{id}/takeUp")
    Observable<BaseResponse<Void>> takenUp(@Path("id") int workId);

    /**
     * 下架 REST
     */
    @PATCH("mallWork/{id}/takeDown")
    Observable<BaseResponse<Void>> takenDown(@Path("id") int workId);

    /**
     * 删除 REST
     */
    @DELETE("mallWork/{id}")
    Observable<BaseResponse<Void>> delete(@Path("id") int workId);

    /**
     * 排序 REST
     */
    @PATCH("mallWork/swap")
    Observable<BaseResponse<Void>> swap(@Body MallSwapModel swapModel);

}
