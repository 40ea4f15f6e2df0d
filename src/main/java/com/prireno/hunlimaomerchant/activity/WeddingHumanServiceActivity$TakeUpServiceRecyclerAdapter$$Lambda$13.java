/*
 * Exposes one shared RxJava Action1 that prints the stack trace of the Throwable it receives to
 * standard error.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$13 implements Action1 {
    /**
     * Because the action captures nothing, a single eagerly built instance is reused.
     */
    private static final WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$13 instance = new WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$13();

    private WeddingHumanServiceActivity$TakeUpServiceRecyclerAdapter$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    /**
     * A non-Throwable argument throws ClassCastException, and a null argument throws
     * NullPointerException.
     */
    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
