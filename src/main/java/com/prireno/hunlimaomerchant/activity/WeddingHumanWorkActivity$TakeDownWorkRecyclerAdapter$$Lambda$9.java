/*
 * Passes an Intent from an RxJava emission to the take-down adapter. call casts the emitted value
 * to Intent and hands it to _lambda$null$1. No row model is captured, so the Intent is the only
 * data the adapter method receives from this path.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Intent;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$9 implements Action1 {
    private final WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter arg$1;

    private WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$9(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        this.arg$1 = takeDownWorkRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$9(takeDownWorkRecyclerAdapter);
    }

    /**
     * Creates a new action per call, each holding the given adapter.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$9(takeDownWorkRecyclerAdapter);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // Any value that is not an Intent throws ClassCastException here. A null value passes the
        // cast and reaches the adapter as null.
        this.arg$1._lambda$null$1((Intent) obj);
    }
}
