/*
 * Action1 that reacts to an emission carrying no data. It casts the value to Void and passes it to
 * the adapter's _lambda$null$0 together with the MallServiceModel captured at construction. Since
 * the emitted value carries nothing, the captured model is the only thing that tells the adapter
 * which item the emission concerns. Each lambdaFactory$ call creates a separate object bound to
 * one model.
 */
package com.prireno.hunlimaomerchant.activity;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$2 implements Action1 {
    private final WeddingHumanServiceActivity.ApprovingServiceRecyclerAdapter arg$1;
    /**
     * Chosen when the object is created; it cannot be swapped later, so a different item needs a
     * new instance.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$2(WeddingHumanServiceActivity.ApprovingServiceRecyclerAdapter $this, MallServiceModel mallServiceModel) {
        this.arg$1 = $this;
        this.arg$2 = mallServiceModel;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.ApprovingServiceRecyclerAdapter $this, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$2($this, mallServiceModel);
    }

    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.ApprovingServiceRecyclerAdapter $this, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$2($this, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // Void cannot be instantiated, so this cast succeeds only when the value is null; any
        // other value throws ClassCastException.
        this.arg$1._lambda$null$0(this.arg$2, (Void) obj);
    }
}
