/*
 * An RxJava error handler that captures nothing. It prints the stack trace of the Throwable it
 * receives, and nothing more happens to the error.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$5 implements Action1 {
    /**
     * One shared instance serves every caller, because the object holds no state.
     */
    private static final WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$5 instance = new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$5();

    private WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    /**
     * Casting to Throwable means any other value throws ClassCastException.
     */
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
