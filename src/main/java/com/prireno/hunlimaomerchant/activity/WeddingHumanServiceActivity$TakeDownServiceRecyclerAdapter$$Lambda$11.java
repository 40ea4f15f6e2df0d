/*
 * Action1 that receives a value, casts it to Android's Intent, and passes it to
 * TakeDownServiceRecyclerAdapter's _lambda$null$1. It captures only the adapter, so everything
 * specific to one call arrives through the Intent.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Intent;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$11 implements Action1 {
    /**
     * Set once in the constructor; the listener never refers to any other adapter.
     */
    private final WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$11(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        this.arg$1 = $this;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$11($this);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeDownServiceRecyclerAdapter $this) {
        return new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$11($this);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-Intent value throws ClassCastException here, and the adapter method is skipped; a
        // null value reaches the adapter as null.
        this.arg$1._lambda$null$1((Intent) obj);
    }
}
