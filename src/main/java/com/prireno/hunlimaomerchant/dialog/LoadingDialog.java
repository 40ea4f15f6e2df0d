/*
 * Shows a spinner dialog with an optional message in two ways. The static showCommon and
 * hideCommon methods keep one shared dialog in a static field and replace it on each call.
 * Transformer wraps an Rx stream with its own dialog instead. That dialog shows on subscribe and
 * closes when the stream ends or is unsubscribed. If the user dismisses it, the stream ends early
 * through a BehaviorSubject fed by the show and dismiss listeners.
 */
package com.prireno.hunlimaomerchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.LoadingView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * 用一个 Transformer 来代理订阅了
 */

public class LoadingDialog extends Dialog {
    @Bind(R.id.tv_message)
    TextView messageTV;
    @Bind(R.id.view_loading)
    LoadingView loadingView;


    /**
     * Receives true from the show listener and false from the dismiss listener, and replays the
     * latest value to each new subscriber.
     */
    private BehaviorSubject<Boolean> isShowSubject = BehaviorSubject.create();
    private static LoadingDialog currentLoadingDialog;

    public static void showCommon(Context context) {
        showCommon(context, null, true);
    }

    public static void showCommon(Context context, String message){
        showCommon(context, message,true);
    }

    public static void showCommon(Context context, boolean isCancelable){
        showCommon(context, null,isCancelable);
    }

    public static void showCommon(Context context, String message, boolean isCancelable) {
        // Dismisses any dialog that is already open first, so repeated showCommon calls never
        // stack dialogs.
        hideCommon();
        currentLoadingDialog = new LoadingDialog(context);
        currentLoadingDialog.setMessage(message);
        // Overrides the setCancelable(true) default set in the constructor.
        currentLoadingDialog.setCancelable(isCancelable);
        currentLoadingDialog.show();
    }

    public static void hideCommon() {
        if (currentLoadingDialog != null) {
            currentLoadingDialog.dismiss();
            currentLoadingDialog = null;
        }
    }

    private LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.dialog_loading);
        // Must run before loadingView.start() and setMessage, because both use the bound fields.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnShowListener(di -> {
            isShowSubject.onNext(true);
        });

        setOnDismissListener(di -> {
            isShowSubject.onNext(false);
        });
        loadingView.start();

    }

    public void setMessage(String message) {
        // A null or empty message hides the text view, leaving only the spinner.
        if (TextUtils.isEmpty(message)) {
            messageTV.setVisibility(View.GONE);
        } else {
            messageTV.setText(message);
            messageTV.setVisibility(View.VISIBLE);
        }
    }

    public Observable<Boolean> getShowObservable() {
        return isShowSubject.asObservable();
    }

    public static class Transformer<T> implements Observable.Transformer<T, T> {

        private LoadingDialog loadingDialog;

        /**
         * Each Transformer owns its own dialog, separate from the static one used by showCommon.
         */
        public Transformer(Context context){
            this(context, true);
        }

        public Transformer(Context context,boolean isCancelable) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(isCancelable);
        }

        @Override
        public Observable<T> call(Observable<T> tObservable) {
            // Moves emissions to the main thread, so downstream code and the dialog calls run on
            // the UI thread.
            return tObservable.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        // Any exception from show is printed rather than passed into the stream,
                        // so the request still runs without the dialog.
                        try {
                            loadingDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .doAfterTerminate(() -> {
                        // Failures while dismissing are ignored, because the dialog may already be
                        // gone when the stream ends.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    })
                    .doOnUnsubscribe(() -> {
                        // Also covers the early exit through takeUntil: ending there unsubscribes
                        // upstream, which lands here.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    })
                    .takeUntil(loadingDialog.getShowObservable()
                            .skipWhile(isShow -> !isShow)
                            .first(isShow -> !isShow));
        }
    }

}
