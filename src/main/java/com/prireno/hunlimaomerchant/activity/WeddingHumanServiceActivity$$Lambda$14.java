/*
 * Rx Action1 that carries one activity and one int and, when called with an error, passes both to
 * the activity's _lambda$getApprovingData$13 method.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$14 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$14(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        this.arg$1 = weddingHumanServiceActivity;
        // Stored unchanged, so each error reported through this instance carries the int it was
        // created with.
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$14(weddingHumanServiceActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$14(weddingHumanServiceActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The argument must be a Throwable; another type throws ClassCastException before the
        // activity method runs.
        this.arg$1._lambda$getApprovingData$13(this.arg$2, (Throwable) obj);
    }
}
