/*
 * Binds an adapter and a MallServiceModel into an RxJava Action1 whose call forwards the model and
 * the Void argument to the adapter's _lambda$null$8. The argument can only be null, so the call
 * acts as a signal, and the captured model identifies what the adapter should act on.
 */
package com.prireno.hunlimaomerchant.activity;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$8 implements Action1 {
    /**
     * Adapter that receives every call. It is set once and never changed.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;
    /**
     * Model sent with each call. It is fixed at construction, so every firing of this action
     * refers to the same model.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$8(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
        this.arg$2 = mallServiceModel;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$8(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    /**
     * Creates a distinct action per call, each carrying its own model, with no null check.
     */
    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$8(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast throws ClassCastException for any non-null value, so the only value that
        // reaches _lambda$null$8 is null.
        this.arg$1._lambda$null$8(this.arg$2, (Void) obj);
    }
}
