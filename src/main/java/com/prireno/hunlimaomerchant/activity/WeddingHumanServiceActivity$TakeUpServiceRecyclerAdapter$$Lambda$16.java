/*
 * Wraps an adapter in an RxJava Action1 that casts its argument to Throwable and forwards it to
 * the adapter's _lambda$null$2. The shared printing actions only print the stack trace, while this
 * one lets the adapter react to the error itself.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$16 implements Action1 {
    /**
     * Adapter that receives each error. It is set once at construction.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$16(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$16(takeUpServiceRecyclerAdapter);
    }

    /**
     * Creates a new action per call, since this one, unlike the singleton printers, captures an
     * adapter.
     */
    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$16(takeUpServiceRecyclerAdapter);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A null argument reaches _lambda$null$2 as null. A non-Throwable argument throws
        // ClassCastException before the adapter runs.
        this.arg$1._lambda$null$2((Throwable) obj);
    }
}
