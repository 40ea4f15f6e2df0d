/*
 * Hands a Throwable to WeddingHumanServiceActivity's _lambda$getTakeUpData$5, together with an int
 * captured at construction. It takes the same kind of int as the List-taking callback that targets
 * the getTakeUpData method family.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$$Lambda$6 implements Action1 {
    private final WeddingHumanServiceActivity arg$1;
    /**
     * Fixed per instance, so a separate object is created through lambdaFactory$ for each distinct
     * value.
     */
    private final int arg$2;

    private WeddingHumanServiceActivity$$Lambda$6(WeddingHumanServiceActivity $this, int i) {
        this.arg$1 = $this;
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity $this, int i) {
        return new WeddingHumanServiceActivity$$Lambda$6($this, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity $this, int i) {
        return new WeddingHumanServiceActivity$$Lambda$6($this, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a Throwable fails the cast here, and the activity method is never
        // called.
        this.arg$1._lambda$getTakeUpData$5(this.arg$2, (Throwable) obj);
    }
}
