/*
 * Stateless Action1 that prints the stack trace of the Throwable it is given. One instance is
 * shared, because there is no captured value to vary.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$7 implements Action1 {
    /**
     * Built once when the class is initialized and handed out by lambdaFactory$ on every call.
     */
    private static final WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$7 instance = new WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$7();

    private WeddingHumanServiceActivity$TakeDownServiceRecyclerAdapter$$Lambda$7() {
    }

    /**
     * Returns the shared instance rather than a new object; this is possible because nothing is
     * captured.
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
