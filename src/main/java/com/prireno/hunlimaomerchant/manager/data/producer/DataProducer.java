/*
 * Declares the producer contract: given a Date, return an Observable of Dates.
 */
package com.prireno.hunlimaomerchant.manager.data.producer;

import java.util.Date;

import rx.Observable;

/**
 * 数据生产者
 */
public abstract class DataProducer<T> {

    abstract public Observable<Date> updateObservable(Date date);

}
