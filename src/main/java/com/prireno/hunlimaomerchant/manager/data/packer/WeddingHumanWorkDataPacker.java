/*
 * Supplies a fixed single-entry list holding only the mall work producer, created once in the
 * constructor. The same list instance is returned on every call.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallWorkDataProducer;

import java.util.ArrayList;
import java.util.List;

public class WeddingHumanWorkDataPacker extends DataPacker {

    private List<DataProducer> dataProducerList;

    public WeddingHumanWorkDataPacker() {
        dataProducerList = new ArrayList<>();
        dataProducerList.add(new MallWorkDataProducer());
    }

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        return dataProducerList;
    }

}
