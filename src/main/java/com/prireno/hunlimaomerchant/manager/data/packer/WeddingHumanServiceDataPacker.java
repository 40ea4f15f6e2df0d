/*
 * Supplies a fixed single-entry list holding only the mall service producer. The list is created
 * once in the constructor, and the same instance is returned on every call.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallServiceDataProducer;

import java.util.ArrayList;
import java.util.List;

public class WeddingHumanServiceDataPacker extends DataPacker {

    private List<DataProducer> dataProducerList;

    public WeddingHumanServiceDataPacker() {
        dataProducerList = new ArrayList<>();
        dataProducerList.add(new MallServiceDataProducer());
    }

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        return dataProducerList;
    }

}
