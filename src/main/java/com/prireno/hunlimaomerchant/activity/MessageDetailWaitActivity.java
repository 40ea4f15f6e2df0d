/*
 * Loading screen opened from a URI that carries a message id. It looks the message up locally, and
 * if the message is absent it runs a full data update and looks it up again. A found message opens
 * MessageDetailActivity, and the screen finishes on completion or error. If the message is still
 * missing after the update, a toast is shown instead.
 */
package com.prireno.hunlimaomerchant.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.widget.LoadingView;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 跳转至通知详情前的等待界面
 */
public class MessageDetailWaitActivity extends ToolbarBaseActivity {

    @Bind(R.id.loading)
    LoadingView loadingView;

    private DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail_wait);

        // The data packer covers all data of the current user; updateObservable uses it for the
        // refresh below.
        dataManager = new DataManager();
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));

        loadingView.start();

        // The id query parameter is parsed as an int; a missing or non-numeric value throws
        // NumberFormatException here in onCreate.
        int messageId = Integer.parseInt(getIntent().getData().getQueryParameter("id"));

        Observable<Integer> observable = Observable.just(messageId);

        // The filter drops a null lookup, so switchIfEmpty runs the update only when the message
        // is not stored yet. Each update emission re-queries, and a still-missing message triggers
        // a toast on the UI thread and is then dropped before the detail is opened on the main
        // thread.
        observable.subscribeOn(Schedulers.newThread())
                .map(id -> MessageDataProducer.getById(id))
                .filter(message -> message != null)
                .switchIfEmpty(dataManager.updateObservable().map(new Func1<Date, MessageModel>() {
                    @Override
                    public MessageModel call(Date date) {
                        return MessageDataProducer.getById(messageId);
                    }
                }))
                .doOnNext(message -> {
                    if(message == null) {
                        runOnUiThread(() -> Toaster.show(MessageDetailWaitActivity.this, "无法读取数据"));
                    }
                })
                .filter(message -> message != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    MessageDetailActivity.start(MessageDetailWaitActivity.this, message);
                }, throwable -> {
                    throwable.printStackTrace();

                    finish();
                }, () -> {
                    finish();
                });
    }
}
