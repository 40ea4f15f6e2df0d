/*
 * Builds Rx observables for a photographer's comments: unread count, overview and a page of
 * comments. Each method takes the user id and token from AccountManager when called and runs the
 * request on a new thread once subscribed. It unwraps the response with ResponseTransformer and
 * emits on the Android main thread.
 */
package com.prireno.hunlimaomerchant.manager;

import com.prireno.hunlimaomerchant.api.PhotoCommentApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.model.PhotoComment;
import com.prireno.hunlimaomerchant.model.PhotoCommentOverview;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 摄影师点评管理器
 */
public class PhotographerCommentManager {

    /**
     * 获取未读评论数量
     *
     * @return 未读评论数量
     */
    public static Observable<Integer> getUnreadCommentCount() {
        // No time bound is sent; the count comes from the user id and token alone.
        return RetrofitHelper
                .create(PhotoCommentApi.class)
                .getUnreadCommentsCount(AccountManager.getUser().id, AccountManager.getToken())
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论概览
     *
     * @return 评论概览
     */
    public static Observable<PhotoCommentOverview> getCommentOverview() {
        // Same request as HotelCommentManager.getCommentOverview.
        return RetrofitHelper
                .create(PhotoCommentApi.class)
                .getCommentOverview(AccountManager.getUser().id, AccountManager.getToken())
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论列表
     *
     * @param pageIndex 要获取第几页
     * @param pageSize  分页大小
     * @return 评论列表
     */
    public static Observable<List<PhotoComment>> getCommentList(int pageIndex, int pageSize) {
        // Arguments reach the API as pageSize then pageIndex, swapped from this method's order, so
        // getCommentList(2, 20) sends 20 then 2.
        return RetrofitHelper
                .create(PhotoCommentApi.class)
                .getCommentList(AccountManager.getUser().id,
                        AccountManager.getToken(), pageSize, pageIndex)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
