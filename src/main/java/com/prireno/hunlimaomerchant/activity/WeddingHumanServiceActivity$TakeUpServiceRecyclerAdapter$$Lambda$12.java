/*
 * Binds an adapter into an RxJava Action1 that casts its argument to Void and passes it to the
 * adapter's _lambda$null$4. The argument can only be null, so the call signals an event and
 * carries no data.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$12 implements Action1 {
    /**
     * Target adapter, captured at construction and never changed.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$12(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$12(takeUpServiceRecyclerAdapter);
    }

    /**
     * Each call creates a separate action, so two adapters never share one.
     */
    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$12(takeUpServiceRecyclerAdapter);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // Any non-null value fails the Void cast with ClassCastException before _lambda$null$4
        // runs.
        this.arg$1._lambda$null$4((Void) obj);
    }
}
