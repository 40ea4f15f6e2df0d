/*
 * Holds the DataProducer list for the current account type and replaces it whenever AccountManager
 * emits an account event. The constructor first builds the list from the current user, then
 * subscribes for later changes on a new thread. Callers read the latest list through
 * getDataProducerList and receive a whole list, never one being filled.
 */
package com.prireno.hunlimaomerchant.manager.data;

import android.support.annotation.Nullable;

import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DataPacker {
    /**
     * Volatile because the subscription thread replaces the list while other threads read it; each
     * update swaps in a new list instead of editing this one.
     */
    private volatile List<DataProducer> dataProducerList;

    public DataPacker() {
        this.dataProducerList = packDataProducers(AccountManager.getUser());
        AccountManager.observable()
                .subscribeOn(Schedulers.newThread())
                .subscribe(accountEvent -> this.dataProducerList = packDataProducers((accountEvent.isSignIn) ? accountEvent.user : null)
                , Throwable::printStackTrace);
    }

    public List<DataProducer> getDataProducerList() {
        return this.dataProducerList;
    }

    private List<DataProducer> packDataProducers(@Nullable UserModel user) {
        List<DataProducer> dataProducerList = new ArrayList<>();
        // A null user or type, or any type besides photo and weddingHuman, returns the empty list.
        if (user == null || user.type == null) return dataProducerList;
        switch (user.type) {
            case "photo": {
                dataProducerList.add(new PhotoOrderDataProducer());
                dataProducerList.add(new ScheduleDataProducer());
                dataProducerList.add(new ScheduleMessageDataProducer());
                dataProducerList.add(new PhotographerMessageDataProducer());
            }
            break;
            case "weddingHuman": {
                dataProducerList.add(new MallOrderDataProducer());
                dataProducerList.add(new WeddingHumanMessageDataProducer());
                dataProducerList.add(new TradeMessageDataProducer());
            }
            break;
        }
        return dataProducerList;
    }
}
