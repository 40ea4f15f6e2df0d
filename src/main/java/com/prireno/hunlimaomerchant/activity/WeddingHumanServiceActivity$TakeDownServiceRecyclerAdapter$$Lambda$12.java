/*
 * Forwards a Throwable to TakeDownServiceRecyclerAdapter's _lambda$null$2. It captures the adapter
 * alone, so the adapter method gets no item or model with the error.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$12 implements Action1 {
    /**
     * Fixed at construction; each lambdaFactory$ call yields a new, independent object.
     */
    private final WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$12(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        this.arg$1 = $this;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$12($this);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$12($this);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast fails with ClassCastException for anything that is not a Throwable, and the
        // adapter method is not called.
        this.arg$1._lambda$null$2((Throwable) obj);
    }
}
