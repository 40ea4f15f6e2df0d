/*
 * Wraps an adapter in an RxJava Action1 that receives an Intent and hands it to the adapter's
 * _lambda$null$1. It is the bridge through which an Intent delivered to the callback reaches
 * adapter code.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Intent;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$15 implements Action1 {
    /**
     * Adapter that receives each Intent. It is assigned once and never changed.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$15(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$15(takeUpServiceRecyclerAdapter);
    }

    /**
     * Returns a new action for every call, each tied to the given adapter.
     */
    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$15(takeUpServiceRecyclerAdapter);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast lets null through to the adapter, but an argument of any other type throws
        // ClassCastException.
        this.arg$1._lambda$null$1((Intent) obj);
    }
}
