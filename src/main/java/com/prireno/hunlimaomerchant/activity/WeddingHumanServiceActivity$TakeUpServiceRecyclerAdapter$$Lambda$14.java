/*
 * Adapts an adapter into a no-argument RxJava Action0 whose call runs the adapter's
 * _lambda$null$0. No value passes through it, so it is the form to use where only the moment of
 * the callback matters.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$14 implements Action0 {
    /**
     * Adapter whose _lambda$null$0 runs on each call. It is fixed for the life of the action.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$14(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
    }

    private static Action0 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$14(takeUpServiceRecyclerAdapter);
    }

    /**
     * Builds a new Action0 per call because each instance holds its own adapter. The reference is
     * stored without a null check.
     */
    public static Action0 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$14(takeUpServiceRecyclerAdapter);
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        // A null adapter surfaces here as NullPointerException, not at construction.
        this.arg$1._lambda$null$0();
    }
}
