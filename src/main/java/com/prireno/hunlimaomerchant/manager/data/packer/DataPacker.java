/*
 * Base type for packers: each subclass returns a non-null list of data producers.
 */
package com.prireno.hunlimaomerchant.manager.data.packer;

import android.support.annotation.NonNull;

import com.prireno.hunlimaomerchant.manager.data.producer.DataProducer;

import java.util.List;

public abstract class DataPacker {

    @NonNull
    abstract public List<DataProducer> getDataProducerList();
}
