/*
 * Base for sources that emit UpdateResult values of type T newer than a given date.
 */
package com.prireno.hunlimaomerchant.manager.data;

import java.util.Date;

import rx.Observable;

public abstract class DataProducer<T> {

    public abstract Observable<UpdateResult<T>> updateObservable(Date lastDate);

}
