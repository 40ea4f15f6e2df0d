/*
 * Action1 that forwards each received List to WeddingHumanServiceActivity's
 * _lambda$getTakeDownData$7. Unlike the neighbouring getTakeDownData callbacks, it captures only
 * the activity and no int.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$8 implements Action1 {
    /**
     * The only captured state, so two instances made for the same activity behave identically.
     */
    private final WeddingHumanServiceActivity arg$1;

    private WeddingHumanServiceActivity$$Lambda$8(WeddingHumanServiceActivity $this) {
        this.arg$1 = $this;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity $this) {
        return new WeddingHumanServiceActivity$$Lambda$8($this);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity $this) {
        return new WeddingHumanServiceActivity$$Lambda$8($this);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a List throws ClassCastException before the activity method runs.
        this.arg$1._lambda$getTakeDownData$7((List) obj);
    }
}
