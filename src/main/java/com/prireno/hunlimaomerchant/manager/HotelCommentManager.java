/*
 * Builds Rx observables for a hotel's comment data. Each method creates an API proxy through
 * RetrofitHelper, fills in ids and token from AccountManager, and runs the request on a new
 * thread. It then unwraps the response with ResponseTransformer and delivers it on the Android
 * main thread. The user is read when the method is called, so a user must be present then, while
 * the request itself starts only on subscription.
 */
package com.prireno.hunlimaomerchant.manager;

import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.api.PhotoCommentApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.model.PhotoComment;
import com.prireno.hunlimaomerchant.model.PhotoCommentOverview;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 酒店评论 管理器
 * <p>
 */
public class HotelCommentManager {

    /**
     * 获取最后接收时间内未读评论数量
     *
     * @param lastReceiveTime 最后接收时间
     * @return 未读评论数量
     */
    public static Observable<Integer> getUnreadCommentCount(Date lastReceiveTime) {
        // The count is scoped to the user's relatedHotelId and to the last receive time rendered
        // as text by RetrofitHelper.getDateText.
        return RetrofitHelper
                .create(HotelApi.class)
                .getUnReadCommentCountByLastReceiveTime(AccountManager.getUser().relatedHotelId,
                        RetrofitHelper.getDateText(lastReceiveTime))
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
        // Goes through the photo comment API keyed by the user id, not the hotel id.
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
     * @param pageIndex 页索引
     * @param pageSize  页大小
     * @return 评论列表
     */
    public static Observable<List<PhotoComment>> getCommentList(int pageIndex, int pageSize) {
        // The API takes pageSize before pageIndex, the reverse of this method's parameters.
        return RetrofitHelper
                .create(PhotoCommentApi.class)
                .getCommentList(AccountManager.getUser().id,
                        AccountManager.getToken(), pageSize, pageIndex)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
