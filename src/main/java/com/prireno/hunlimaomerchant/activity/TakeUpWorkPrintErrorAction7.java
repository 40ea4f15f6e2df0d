/*
 * Stateless RxJava Action1 that prints the stack trace of the Throwable it receives. Its single
 * shared instance is handed out by lambdaFactory$.
 */
package com.prireno.hunlimaomerchant.activity;

import rx.functions.Action1;

final class TakeUpWorkPrintErrorAction7 implements Action1 {
    private static final TakeUpWorkPrintErrorAction7 instance = new TakeUpWorkPrintErrorAction7();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    private TakeUpWorkPrintErrorAction7() {
    }

    /**
     * Always returns the same instance, which is possible because the action has no fields.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }
}
