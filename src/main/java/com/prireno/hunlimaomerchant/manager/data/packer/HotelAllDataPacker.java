/*
 * Supplies a fixed pair of producers, for hotel procedure messages and hotel trade messages, built
 * once in the constructor. Unlike the account-driven packer, this list never changes after
 * construction, and the same instance is returned on every call.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelProcedureMessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.HotelTradeMessageDataProducer;

import java.util.ArrayList;
import java.util.List;

public class HotelAllDataPacker extends DataPacker {

    private List<DataProducer> dataProducerList;

    public HotelAllDataPacker() {
        dataProducerList = new ArrayList<>();
        dataProducerList.add(new HotelProcedureMessageDataProducer());
        dataProducerList.add(new HotelTradeMessageDataProducer());
    }

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        return dataProducerList;
    }

}
