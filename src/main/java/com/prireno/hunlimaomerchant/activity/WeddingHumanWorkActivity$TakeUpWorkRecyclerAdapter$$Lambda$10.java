/*
 * A Void-typed RxJava action for the take-up adapter. When called, it casts the emitted value to
 * Void and passes it to _lambda$null$6. Unlike the take-down action aimed at _lambda$null$6, it
 * captures no MallWorkModel, so the adapter method gets only the signal.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$10 implements Action1 {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter arg$1;

    private WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$10(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        this.arg$1 = takeUpWorkRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$10(takeUpWorkRecyclerAdapter);
    }

    /**
     * Returns a new action each time, holding only the given adapter.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$10(takeUpWorkRecyclerAdapter);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // Only null survives a cast to Void, since Void cannot be instantiated.
        this.arg$1._lambda$null$6((Void) obj);
    }
}
