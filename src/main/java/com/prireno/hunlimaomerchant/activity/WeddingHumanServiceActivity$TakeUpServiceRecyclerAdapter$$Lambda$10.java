/*
 * Wraps an adapter in an RxJava Action1 whose call casts its argument to Void and forwards it to
 * the adapter's _lambda$null$6. Void has no instances, so the value that arrives is null and works
 * only as a signal that something happened.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$10 implements Action1 {
    /**
     * Adapter that receives every call. It is set once in the constructor.
     */
    private final WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter arg$1;

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$10(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        this.arg$1 = takeUpServiceRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$10(takeUpServiceRecyclerAdapter);
    }

    /**
     * Returns a new action on every call instead of a shared instance, because each action is
     * bound to its own adapter.
     */
    public static Action1 lambdaFactory$(WeddingHumanServiceActivity.TakeUpServiceRecyclerAdapter takeUpServiceRecyclerAdapter) {
        return new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$10(takeUpServiceRecyclerAdapter);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-null argument cannot be a Void, so the cast throws ClassCastException before the
        // adapter is reached.
        this.arg$1._lambda$null$6((Void) obj);
    }
}
