/*
 * Adapts WeddingHumanServiceActivity's _lambda$getTakeUpData$4 to the RxJava Action1 interface.
 * Each call casts the emitted value to List and forwards it along with an int that was fixed when
 * this object was created.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$5 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    /**
     * Set once in the constructor and passed unchanged as the first argument on every call, so one
     * instance serves one int value.
     */
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$5(WeddingHumanServiceActivity $this, int i) {
        this.arg$1 = $this;
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity $this, int i) {
        return new WeddingHumanServiceActivity$$Lambda$5($this, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity $this, int i) {
        return new WeddingHumanServiceActivity$$Lambda$5($this, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The unchecked cast throws ClassCastException before the activity is reached if the
        // emitted value is not a List; a null value passes through as null.
        this.arg$1._lambda$getTakeUpData$4(this.arg$2, (List) obj);
    }
}
