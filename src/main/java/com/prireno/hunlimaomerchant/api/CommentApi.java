/*
 * Declares the Retrofit endpoints for merchant comments under photoTeamComment, keyed by the
 * merchant id in the path with the session token sent as the key query parameter; each returns an
 * RxJava Observable of a wrapped response.
 */
package com.prireno.hunlimaomerchant.api;

import com.prireno.hunlimaomerchant.model.BaseListResponse;
import com.prireno.hunlimaomerchant.model.BaseResponse;
import com.prireno.hunlimaomerchant.model.Comment;
import com.prireno.hunlimaomerchant.model.CommentOverview;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;


public interface CommentApi {

    @GET("photoTeamComment/{mid}/unRead")
    Observable<BaseResponse<Integer>> getUnreadCommentsCount(@Path("mid") int userId, @Query("key") String token);

    @GET("photoTeamComment/{mid}/overview")
    Observable<BaseResponse<CommentOverview>> getCommentOverview(@Path("mid") int userId, @Query("key") String token);

    /**
     * The query order here is rows then page, the reverse of CommentManager.getCommentList's
     * parameters.
     */
    @GET("photoTeamComment/{mid}/list")
    Observable<BaseListResponse<Comment>> getCommentList(@Path("mid") int userId, @Query("key") String token, @Query("rows") int rows, @Query("page") int page);

}
