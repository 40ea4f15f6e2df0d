/*
 * An RxJava Action0 that calls _lambda$null$0 on the take-down adapter. Action0 takes no value, so
 * the adapter method receives no arguments. The object holds only the adapter reference, so
 * whatever state _lambda$null$0 uses must come from the adapter itself.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$8 implements Action0 {
    private final WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter arg$1;

    private WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$8(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        this.arg$1 = takeDownWorkRecyclerAdapter;
    }

    private static Action0 get$Lambda(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$8(takeDownWorkRecyclerAdapter);
    }

    /**
     * Returns a new action each time, bound to the given adapter.
     */
    public static Action0 lambdaFactory$(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$8(takeDownWorkRecyclerAdapter);
    }

    @LambdaForm$Hidden
    public void call() {
        // The call carries no arguments.
        this.arg$1._lambda$null$0();
    }
}
