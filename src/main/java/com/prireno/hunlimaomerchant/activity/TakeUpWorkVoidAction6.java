/*
 * RxJava Action1 that captures a TakeUpWorkRecyclerAdapter and a MallWorkModel and, when called,
 * forwards the model and the received value, cast to Void, to the adapter's _lambda$null$10.
 * Because Void has no instances, the only value that can pass the cast is null, so the call works
 * as a signal with no payload.
 */
package com.prireno.hunlimaomerchant.activity;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

import rx.functions.Action1;

final class TakeUpWorkVoidAction6 implements Action1 {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;
    private final MallWorkModel model;

    private TakeUpWorkVoidAction6(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        this.adapter = takeUpWorkRecyclerAdapter;
        this.model = mallWorkModel;
    }

    private static Action1 newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkVoidAction6(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    /**
     * Returns a new action each time, bound to the given adapter and model.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkVoidAction6(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // A non-null argument would fail this cast with ClassCastException, because no object is
        // ever a Void.
        this.adapter._lambda$null$10(this.model, (Void) obj);
    }
}
