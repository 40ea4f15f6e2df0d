/*
 * Picks the data producers that match the signed-in user's type, and keeps that choice current as
 * the account changes. The constructor builds the list from the current user. It then subscribes
 * to account events and rebuilds the list on each event, passing null on a sign-out so the list
 * becomes empty. Callers always read the latest list through getDataProducerList.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallServiceDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallTradeMessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallWorkDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotographerMessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleMessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.WeddingHumanMessageDataProducer;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class AllDataPacker extends DataPacker {

    /**
     * Volatile because the account subscription replaces it from another thread. Each list is
     * fully built before it is assigned, so a reader gets either the old list or the new one,
     * never a half-built list.
     */
    private volatile List<DataProducer> dataProducerList;

    public AllDataPacker() {
        dataProducerList = packDataProducers(AccountManager.getUser());
        // The subscription is made on a new thread. A sign-out event yields an empty list, and a
        // stream error is only printed.
        AccountManager.observable()
                .subscribeOn(Schedulers.newThread())
                .subscribe(
                        accountEvent ->
                                dataProducerList = packDataProducers(accountEvent.isSignIn ? accountEvent.user : null),
                        throwable -> throwable.printStackTrace()
                );
    }

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        return dataProducerList;
    }

    private List<DataProducer> packDataProducers(@Nullable UserModel user) {
        List<DataProducer> list = new ArrayList<>();
        // A missing user or a missing type gives an empty list. So does any type other than the
        // two cases below, because the switch has no default branch and matching is exact and
        // case-sensitive.
        if (user == null || user.type == null) {
            return list;
        }
        switch (user.type) {
            case "photo":
                list.add(new PhotoOrderDataProducer());
                list.add(new ScheduleDataProducer());
                list.add(new ScheduleMessageDataProducer());
                list.add(new PhotographerMessageDataProducer());
                break;
            case "weddingHuman":
                list.add(new MallOrderDataProducer());
                list.add(new WeddingHumanMessageDataProducer());
                list.add(new MallTradeMessageDataProducer());
                list.add(new MallServiceDataProducer());
                list.add(new MallWorkDataProducer());
                break;
        }
        return list;
    }

}
