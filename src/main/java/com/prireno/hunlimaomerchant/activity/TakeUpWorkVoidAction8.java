/*
 * RxJava Action1 that captures a TakeUpWorkRecyclerAdapter and a MallWorkModel and, when called,
 * passes the model and the received value, cast to Void, to the adapter's _lambda$null$8. Java has
 * no Void objects, so the value is always null, and the call serves as a trigger that carries only
 * the captured model.
 */
package com.prireno.hunlimaomerchant.activity;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

import rx.functions.Action1;

final class TakeUpWorkVoidAction8 implements Action1 {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;
    private final MallWorkModel model;

    private TakeUpWorkVoidAction8(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        this.adapter = takeUpWorkRecyclerAdapter;
        this.model = mallWorkModel;
    }

    private static Action1 newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkVoidAction8(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    /**
     * Each call creates a separate action holding its own adapter and model.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new TakeUpWorkVoidAction8(takeUpWorkRecyclerAdapter, mallWorkModel);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Only a null argument passes the cast to Void; any other object throws
        // ClassCastException.
        this.adapter._lambda$null$8(this.model, (Void) obj);
    }
}
