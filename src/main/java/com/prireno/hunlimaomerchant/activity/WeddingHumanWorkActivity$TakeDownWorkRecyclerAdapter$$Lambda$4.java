/*
 * Turns a Void-typed RxJava emission into a call on the take-down adapter. The object keeps the
 * adapter and one MallWorkModel. When called, it casts the emitted value to Void and passes the
 * model and that value to _lambda$null$6. The adapter therefore learns which item the event
 * concerns from the captured model, not from the emission.
 */
package com.prireno.hunlimaomerchant.activity;

import com.prireno.hunlimaomerchant.model.MallWorkModel;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$4 implements Action1 {
    private final WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter arg$1;
    /**
     * This model is the only item data that reaches _lambda$null$6, because a Void value carries
     * none.
     */
    private final MallWorkModel arg$2;

    private WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$4(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        this.arg$1 = takeDownWorkRecyclerAdapter;
        this.arg$2 = mallWorkModel;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$4(takeDownWorkRecyclerAdapter, mallWorkModel);
    }

    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter, MallWorkModel mallWorkModel) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$4(takeDownWorkRecyclerAdapter, mallWorkModel);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // Void has no instances, so the only value that can pass this cast is null. Any other
        // object throws ClassCastException.
        this.arg$1._lambda$null$6(this.arg$2, (Void) obj);
    }
}
