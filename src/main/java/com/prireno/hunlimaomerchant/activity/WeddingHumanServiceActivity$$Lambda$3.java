/*
 * Rx Action1 that carries one activity and one int and, when called with a list, passes the int
 * and the list to the activity's _lambda$getTakeUpData$2 method.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$3 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$3(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        this.arg$1 = weddingHumanServiceActivity;
        // Captured once, so every list this instance receives is paired with the same int; built
        // with 1, it reports 1 on each emission.
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$3(weddingHumanServiceActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$3(weddingHumanServiceActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-List argument throws ClassCastException; null is forwarded as null.
        this.arg$1._lambda$getTakeUpData$2(this.arg$2, (List) obj);
    }
}
