package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.PhotoComment;
import com.prireno.hunlimaomerchant.model.PhotoCommentOverview;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 拍摄团队评论
 */

public interface PhotoCommentApi {

    /**
     * 评论总览
     */
    @GET("photoTeamComment/{mid}/overview")
    Observable<BaseResponse<PhotoCommentOverview>> getCommentOverview(@Path("mid") int mid, @Query("key") String key);

    /**
     * 未读评论量
     */
    @GET("photoTeamComment/{mid}/unRead")
    Observable<BaseResponse<Integer>> getUnreadCommentsCount(@Path("mid") int mid, @Query("key") String key);

    /**
     * 查看评论
     */
    @GET("photoTeamComment/{mid}/list")
    Observable<BaseListResponse<PhotoComment>> getCommentList(@Path("mid") int mid, @Query("key") String key,
                                                              @Query("rows") int rows, @Query("page") int page);

}
