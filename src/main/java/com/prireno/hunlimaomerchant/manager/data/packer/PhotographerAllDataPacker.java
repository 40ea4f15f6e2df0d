/*
 * Supplies a fixed list of four producers built once in the constructor: photo orders, schedule,
 * schedule messages and photographer messages. These are the same producers, in the same order,
 * that the account-driven packer builds for the "photo" type. Here the list does not depend on the
 * signed-in user, and one instance is shared.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotographerMessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleMessageDataProducer;

import java.util.ArrayList;
import java.util.List;

public class PhotographerAllDataPacker extends DataPacker {

    private List<DataProducer> dataProducerList;

    public PhotographerAllDataPacker() {
        dataProducerList = new ArrayList<>();
        dataProducerList.add(new PhotoOrderDataProducer());
        dataProducerList.add(new ScheduleDataProducer());
        dataProducerList.add(new ScheduleMessageDataProducer());
        dataProducerList.add(new PhotographerMessageDataProducer());
    }

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        return dataProducerList;
    }

}
