/*
 * Rx Action1 that carries one activity and one int and, when called with a list, passes the int
 * and the list to the activity's _lambda$getApprovingData$12 method.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$13 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$13(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        this.arg$1 = weddingHumanServiceActivity;
        // Captured once, so each list this instance receives is paired with the same int; building
        // it with 0 gives 0 for every emission.
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$13(weddingHumanServiceActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$13(weddingHumanServiceActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The raw List cast throws ClassCastException for any other type; null is forwarded as is.
        this.arg$1._lambda$getApprovingData$12(this.arg$2, (List) obj);
    }
}
