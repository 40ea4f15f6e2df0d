/*
 * Rx Action1 that holds one activity and, on each call, casts the incoming item to a raw List and
 * passes it to the activity's _lambda$getTakeUpData$3 method.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$4 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;

    private WeddingHumanServiceActivity$$Lambda$4(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        this.arg$1 = weddingHumanServiceActivity;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        return new WeddingHumanServiceActivity$$Lambda$4(weddingHumanServiceActivity);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity) {
        // A fresh instance per call; apart from the activity it captures nothing.
        return new WeddingHumanServiceActivity$$Lambda$4(weddingHumanServiceActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-List argument throws ClassCastException here, before the activity method is
        // entered.
        this.arg$1._lambda$getTakeUpData$3((List) obj);
    }
}
