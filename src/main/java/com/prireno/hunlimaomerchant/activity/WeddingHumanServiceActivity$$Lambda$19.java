/*
 * Rx OnSubscribe that carries one activity and one int; each subscription calls the activity's
 * _lambda$takeDownOb$21 with that int and the new subscriber.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Observable;
import rx.Subscriber;

final class WeddingHumanServiceActivity$$Lambda$19 implements Observable.OnSubscribe {
    private final WeddingHumanServiceActivity arg$1;
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$19(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        this.arg$1 = weddingHumanServiceActivity;
        // Captured once and reused for every subscription made through this instance.
        this.arg$2 = i;
    }

    private static Observable.OnSubscribe get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$19(weddingHumanServiceActivity, i);
    }

    public static Observable.OnSubscribe lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$19(weddingHumanServiceActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // Runs on each subscribe, not at construction, so no work starts until something
        // subscribes; a wrong argument type throws ClassCastException.
        this.arg$1._lambda$takeDownOb$21(this.arg$2, (Subscriber) obj);
    }
}
