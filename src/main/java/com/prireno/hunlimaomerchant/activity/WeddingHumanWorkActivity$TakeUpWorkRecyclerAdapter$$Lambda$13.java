/*
 * Prints the stack trace of any Throwable passed to it and does nothing else. It holds no state
 * and serves as an error action for the take-up adapter.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$13 implements Action1 {
    /**
     * Reused for every caller, since there is nothing per-instance to keep.
     */
    private static final WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$13 instance = new WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$13();

    private WeddingHumanWorkActivity$TakeUpWorkRecyclerAdapter$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    /**
     * The cast throws ClassCastException for a value that is not a Throwable.
     */
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
