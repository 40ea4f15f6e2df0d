/*
 * Wraps each CommentApi call for the signed-in account. Every method builds the service through
 * RetrofitHelper and fills in the user id and token from AccountManager. It runs the request on a
 * new thread and passes the wrapped response through ResponseTransformer, which yields the bare
 * payload type. Results arrive on the Android main thread. The methods share no state, and
 * AccountManager.getUser() must return a user when a method is called.
 */
package com.prireno.hunlimaomerchant.manager;

import com.prireno.hunlimaomerchant.api.CommentApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.model.Comment;
import com.prireno.hunlimaomerchant.model.CommentOverview;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class CommentManager {

    public static Observable<Integer> getUnreadCommentCount() {
        // The id and token are read when this method runs, so an Observable built before an
        // account change keeps the old values.
        return RetrofitHelper.create(CommentApi.class)
                .getUnreadCommentsCount(AccountManager.getUser().id, AccountManager.getToken())
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommentOverview> getCommentOverview() {
        return RetrofitHelper.create(CommentApi.class)
                .getCommentOverview(AccountManager.getUser().id, AccountManager.getToken())
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Arguments are swapped to match the API order: getCommentList(2, 20) sends rows=20 and
     * page=2.
     */
    public static Observable<List<Comment>> getCommentList(int page, int rows) {
        return RetrofitHelper.create(CommentApi.class)
                .getCommentList(AccountManager.getUser().id, AccountManager.getToken(), rows, page)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
