/*
 * Turns a stream of coded server responses into a stream of their result values, for use with
 * compose. switchMap routes each response by its code: 0 emits the result, -1 signs the account
 * out and shows a dialog whose dismissal opens the login screen, and -1000 shows the server
 * message and fails with ResponseError once the dialog is dismissed. A null response or any other
 * code ends empty. Every error in the resulting stream is also toasted by a separate subscription
 * while still reaching the subscriber.
 */
package com.prireno.hunlimaomerchant.component;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.helper.ActivityHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.CodeResponse;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResponseTransformer<T> implements Observable.Transformer<CodeResponse<T>, T> {
    @Override
    public Observable<T> call(Observable<CodeResponse<T>> sourceObservable) {
        return sourceObservable
                .switchMap(codeResponse -> {
                    if (codeResponse == null)
                        return Observable.empty();

                    switch (codeResponse.getCode()) {
                        case -1: // login expired: sign out, then send the user to the login screen
                            // signOut is observed on the main thread so the dialog is built there;
                            // the inner observable only completes and never emits, so the cast to
                            // T only fits the type.
                            return AccountManager.signOut()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .flatMap(aVoid ->
                                            Observable.<Void>create(subscriber ->
                                                    new AlertDialog.Builder(ActivityHelper.getTopActivity(), R.style.AlertDialog)
                                                            .setMessage("登录已过期，请重新登录")
                                                            .setPositiveButton("确定", null)
                                                            .setOnDismissListener(dialog -> {
                                                                DalneLixApplication.instance.startActivity(LoginActivity.buildClearIntent(DalneLixApplication.instance));
                                                                subscriber.onCompleted();
                                                            })
                                                            .show())
                                    )
                                    .observeOn(Schedulers.newThread())
                                    .map(o -> (T) o);
                        case 0:
                            return Observable.just(codeResponse.getResult());

                        case -1000: // show the server message, then report it as an error
                            // subscribeOn puts the dialog on the main thread, and the error is
                            // raised only when it is dismissed, so the caller waits while it
                            // shows.
                            return Observable.<Void>create(subscriber ->
                                    new AlertDialog.Builder(ActivityHelper.getTopActivity(), R.style.AlertDialog)
                                            .setMessage(codeResponse.getMessage())
                                            .setPositiveButton("确定", null)
                                            .setOnDismissListener(dialog-> subscriber.onError(new ResponseError(codeResponse.getMessage())))
                                            .show()
                            )
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(Schedulers.newThread())
                                    .map(o -> (T) o);

                        default:
                            // Codes other than 0, -1 and -1000 complete with no value and no
                            // error.
                            return Observable.empty();
                    }
                })
                .doOnError(throwable -> Observable.just(throwable)
                        .subscribeOn(Schedulers.newThread())
                        .map(ex -> {
                            String message = "未知异常：" + ex.toString();

                            if (ex instanceof SocketTimeoutException) {
                                message = "连接超时，请稍后重试";

                            } else if (ex instanceof HttpException) {
                                int errorCode = ((HttpException) ex).code();
                                // Status 404 falls in 400 to 499 and gets the generic network
                                // message; 503 gets the service-error text ending in 503.
                                if (errorCode >= 400 && errorCode <= 499)
                                    message = "网络异常，请稍后重试";
                                else
                                    message = "服务异常，错误代码：" + errorCode;
                            }

                            return message;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(message -> Toaster.show(DalneLixApplication.instance, message))
                );
    }
}
