/*
 * RxJava Action1 that takes the error delivered to it, casts it to Throwable and hands it to the
 * adapter's _lambda$null$2. It keeps only a final reference to the adapter.
 */
package com.prireno.hunlimaomerchant.activity;

import rx.functions.Action1;

final class TakeUpWorkErrorAction16 implements Action1 {
    private final WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter adapter;

    private TakeUpWorkErrorAction16(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        this.adapter = takeUpWorkRecyclerAdapter;
    }

    private static Action1 newInstance(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new TakeUpWorkErrorAction16(takeUpWorkRecyclerAdapter);
    }

    /**
     * Each call returns a new action bound to the given adapter.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeUpWorkRecyclerAdapter takeUpWorkRecyclerAdapter) {
        return new TakeUpWorkErrorAction16(takeUpWorkRecyclerAdapter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Any argument that is not a Throwable makes this cast throw ClassCastException; a null
        // argument passes the cast unchanged.
        this.adapter._lambda$null$2((Throwable) obj);
    }
}
