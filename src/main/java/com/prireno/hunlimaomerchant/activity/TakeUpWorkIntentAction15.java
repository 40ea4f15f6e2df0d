/*
 * RxJava Action1 that casts each value it receives to Intent and passes it to the adapter's
 * _lambda$null$1. The adapter is captured once in a final field, so the action always forwards to
 * the same adapter.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Intent;

import rx.functions.Action1;

final class TakeUpWorkIntentAction15 implements Action1 {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;

    private TakeUpWorkIntentAction15(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        this.adapter = takeUpWorkRecyclerAdapter;
    }

    private static Action1 newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new TakeUpWorkIntentAction15(takeUpWorkRecyclerAdapter);
    }

    /**
     * Builds a new action per call, tied to the adapter that is passed in.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new TakeUpWorkIntentAction15(takeUpWorkRecyclerAdapter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // A value that is not an Intent makes this cast throw ClassCastException; null goes
        // through as null.
        this.adapter._lambda$null$1((Intent) obj);
    }
}
