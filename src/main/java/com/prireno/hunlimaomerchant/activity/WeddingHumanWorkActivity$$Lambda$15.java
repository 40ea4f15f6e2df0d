/*
 * Supplies the body of an RxJava Observable. The factory captures the activity and an int, and
 * each subscription calls the activity's _lambda$takeDownOb$17 with that int and the new
 * Subscriber. The work is therefore started again for every subscriber.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Observable;
import rx.Subscriber;

final class WeddingHumanWorkActivity$$Lambda$15 implements Observable.OnSubscribe {
    private final WeddingHumanWorkActivity arg$1;
    /**
     * Fixed at construction, so every subscription made through this object sees the same value.
     */
    private final int arg$2;

    private WeddingHumanWorkActivity$$Lambda$15(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        this.arg$1 = weddingHumanWorkActivity;
        this.arg$2 = i;
    }

    private static Observable.OnSubscribe get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$15(weddingHumanWorkActivity, i);
    }

    public static Observable.OnSubscribe lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$15(weddingHumanWorkActivity, i);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // The raw OnSubscribe type delivers an Object, which is cast here to Subscriber before
        // being handed on.
        this.arg$1._lambda$takeDownOb$17(this.arg$2, (Subscriber) obj);
    }
}
