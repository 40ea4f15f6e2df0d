/*
 * Error callback for an RxJava stream. The factory captures the activity and an int. Each call
 * passes that int, with the received value cast to Throwable, to the activity's
 * _lambda$getTakeDownData$9.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanWorkActivity$$Lambda$10 implements Action1 {
    private final WeddingHumanWorkActivity arg$1;
    private final int arg$2;

    private WeddingHumanWorkActivity$$Lambda$10(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        this.arg$1 = weddingHumanWorkActivity;
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$10(weddingHumanWorkActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$10(weddingHumanWorkActivity, i);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast assumes the delivered value is a Throwable; a value of any other type throws
        // ClassCastException here, before the activity method runs.
        this.arg$1._lambda$getTakeDownData$9(this.arg$2, (Throwable) obj);
    }
}
