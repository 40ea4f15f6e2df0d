/*
 * An RxJava Action0 bound to the take-up adapter. Calling it invokes _lambda$null$0 on that
 * adapter with no arguments. Nothing but the adapter reference is kept, so any data the method
 * needs must come from the adapter itself.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$14 implements Action0 {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter arg$1;

    private WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$14(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        this.arg$1 = takeUpWorkRecyclerAdapter;
    }

    private static Action0 get$Lambda(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$14(takeUpWorkRecyclerAdapter);
    }

    /**
     * A new action per call, each tied to the adapter passed in.
     */
    public static Action0 lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$14(takeUpWorkRecyclerAdapter);
    }

    @LambdaForm$Hidden
    public void call() {
        // This goes to the take-up adapter's _lambda$null$0, which is a separate method from the
        // take-down adapter's method of the same name.
        this.arg$1._lambda$null$0();
    }
}
