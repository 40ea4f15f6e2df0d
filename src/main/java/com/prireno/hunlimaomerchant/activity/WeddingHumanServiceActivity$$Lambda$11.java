/*
 * Rx Action1 that carries one activity and one int and, when called with a list, passes the int
 * and the list to the activity's _lambda$getApprovingData$10 method.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$11 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$11(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        this.arg$1 = weddingHumanServiceActivity;
        // Fixed at creation, so every list delivered to this instance is paired with the same int,
        // for example 2 for each emission if built with 2.
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$11(weddingHumanServiceActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$11(weddingHumanServiceActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The argument is cast to a raw List; a non-list throws ClassCastException, while null
        // passes through unchanged.
        this.arg$1._lambda$getApprovingData$10(this.arg$2, (List) obj);
    }
}
