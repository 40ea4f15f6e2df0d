/*
 * Action1 that prints the stack trace of the Throwable it receives. It captures nothing, so every
 * caller shares the same instance.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$3 implements Action1 {
    /**
     * Created once during class initialization; sharing is possible because the object has no
     * fields that could differ between uses.
     */
    private static final WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$3 instance = new WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$3();

    private WeddingHumanServiceActivity$ApprovingServiceRecyclerAdapter$$Lambda$3() {
    }

    /**
     * Returns the same object on every call, unlike the per-call factories of the capturing
     * listeners.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
