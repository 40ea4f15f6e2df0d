/*
 * Rx Action1 that carries one activity and one int and, when called with an error, passes both to
 * the activity's _lambda$getTakeDownData$9 method.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$10 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$10(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        this.arg$1 = weddingHumanServiceActivity;
        // The int is captured at creation and replayed unchanged on every call, so every error
        // this instance sees is reported with that same value.
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$10(weddingHumanServiceActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity weddingHumanServiceActivity, int i) {
        return new WeddingHumanServiceActivity$$Lambda$10(weddingHumanServiceActivity, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The argument is cast to Throwable; any other type throws ClassCastException before the
        // activity is reached.
        this.arg$1._lambda$getTakeDownData$9(this.arg$2, (Throwable) obj);
    }
}
