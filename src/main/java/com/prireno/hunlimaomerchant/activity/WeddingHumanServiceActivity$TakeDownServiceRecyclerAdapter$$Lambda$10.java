/*
 * Action0 that takes no value and calls the adapter's _lambda$null$0 each time it runs. Because it
 * carries only the adapter, it suits work that depends on no emitted data or item.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$10 implements Action0 {
    /**
     * The only captured state; lambdaFactory$ still returns a new object on every call.
     */
    private final WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$10(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        this.arg$1 = $this;
    }

    private static Action0 get$Lambda(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$10($this);
    }

    public static Action0 lambdaFactory$(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$10($this);
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        // Any exception thrown by the adapter method passes straight to whoever called call().
        this.arg$1._lambda$null$0();
    }
}
