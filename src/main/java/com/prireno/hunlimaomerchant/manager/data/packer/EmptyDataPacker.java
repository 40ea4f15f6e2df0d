/*
 * Supplies no producers. The list is created lazily on the first call, and the same empty instance
 * is returned on every later call.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;

import java.util.ArrayList;
import java.util.List;

public class EmptyDataPacker extends DataPacker {

    private List<DataProducer> dataProducerList;

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        if (dataProducerList == null) {
            dataProducerList = new ArrayList<>();
        }
        return dataProducerList;
    }
}
