/*
 * Wraps an adapter and a MallServiceModel in an RxJava Action1 whose call forwards that model and
 * the Void argument to the adapter's _lambda$null$10. The argument can only be null, so the call
 * serves as a trigger, and the captured model supplies the data the adapter works on.
 */
package com.prireno.hunlimaomerchant.activity;

import com.prireno.hunlimaomerchant.model.MallServiceModel;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$6 implements Action1 {
    /**
     * Adapter that runs on each call.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;
    /**
     * Model captured at construction and sent with every call, so repeated calls all act on the
     * same model.
     */
    private final MallServiceModel arg$2;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$6(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
        this.arg$2 = mallServiceModel;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$6(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    /**
     * Returns a new action on each call because it holds its own model. Both arguments are stored
     * as given.
     */
    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter, MallServiceModel mallServiceModel) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$6(takeUpServiceRecyclerAdapter, mallServiceModel);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-null argument fails the Void cast with ClassCastException, so _lambda$null$10 is
        // never reached with real data.
        this.arg$1._lambda$null$10(this.arg$2, (Void) obj);
    }
}
