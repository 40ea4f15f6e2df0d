/*
 * Supplies a fixed list of three producers built in the constructor: mall orders, wedding-human
 * messages and mall trade messages. The account-driven "weddingHuman" branch adds the mall service
 * and mall work producers to these three; here those two are held in their own packers.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MallTradeMessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.WeddingHumanMessageDataProducer;

import java.util.ArrayList;
import java.util.List;

public class WeddingHumanAllDataPacker extends DataPacker {

    private List<DataProducer> dataProducerList;

    public WeddingHumanAllDataPacker() {
        dataProducerList = new ArrayList<>();
        dataProducerList.add(new MallOrderDataProducer());
        dataProducerList.add(new WeddingHumanMessageDataProducer());
        dataProducerList.add(new MallTradeMessageDataProducer());
    }

    @NonNull
    @Override
    public List<DataProducer> getDataProducerList() {
        return dataProducerList;
    }

}
