/*
 * Turns a coded server response into an Observable of its payload, for use with flatMap. Code 0
 * emits the result. Code -1 signs the account out, shows a dialog on the top activity and
 * relaunches sign-in. Code -1000 shows the server's message in a dialog. Those two codes, any
 * other code and a null response all complete without emitting, so only code 0 reaches onNext and
 * no path raises an error.
 */
package com.prireno.hunlimaomerchant.component;

import android.support.v7.app.AlertDialog;

import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.helper.ActivityHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.CodeResponse;
import com.prireno.hunlimaomerchant.model.UserModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseHandler<T> implements Func1<CodeResponse<T>, Observable<T>> {
    @Override
    public Observable<T> call(CodeResponse<T> response) {
        Observable<T> result;

        if (null == response) {
            result = Observable.empty();
        } else {
            switch (response.getCode()) {
                case 0: {
                    result = Observable.just(response.getResult());
                    break;
                }
                case -1: {
                    // Switching to the main thread before flatMap is needed because the alert
                    // dialog must be built and shown on the UI thread.
                    result = AccountManager.signOut().
                            observeOn(AndroidSchedulers.mainThread())
                            .flatMap((Func1<UserModel, Observable<T>>) userModel -> Observable.<T>create(subscriber -> new AlertDialog.Builder(ActivityHelper.getTopActivity())
                                    .setMessage("登录已过期，请重新登录")
                                    .setPositiveButton("确定", null)
                                    .setOnDismissListener(dialog -> {
                                        // Once the dialog is dismissed, whichever way it closed,
                                        // the clear-task intent from LoginActivity starts from the
                                        // application context. The stream then completes with no
                                        // item.
                                        DalneLixApplication.instance.startActivity(LoginActivity.buildClearIntent(DalneLixApplication.instance));
                                        subscriber.onCompleted();
                                    })
                                    .show()))
                            .observeOn(Schedulers.newThread())
                            .map(t -> t);
                    break;
                }
                case -1000: {
                    // subscribeOn the main thread builds the dialog on the UI thread, and
                    // observeOn a new thread delivers the completion off it.
                    result = Observable.<T>create(subscriber -> {
                        new AlertDialog.Builder(ActivityHelper.getTopActivity())
                                .setMessage(response.getMessage())
                                .setPositiveButton("确定", null)
                                .setOnDismissListener(dialog -> {
                                    subscriber.onCompleted();
                                })
                                .show();
                    }).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.newThread())
                            .map(o -> o);
                    break;
                }
                default: {
                    result = Observable.empty();
                    break;
                }
            }
        }

        return result;
    }
}
