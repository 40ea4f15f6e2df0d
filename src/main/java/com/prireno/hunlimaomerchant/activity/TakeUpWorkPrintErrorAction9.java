/*
 * Stateless RxJava Action1 that prints the stack trace of each Throwable passed to it, through one
 * shared instance.
 */
package com.prireno.hunlimaomerchant.activity;

import rx.functions.Action1;

final class TakeUpWorkPrintErrorAction9 implements Action1 {
    private static final TakeUpWorkPrintErrorAction9 instance = new TakeUpWorkPrintErrorAction9();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    private TakeUpWorkPrintErrorAction9() {
    }

    /**
     * Returns the one shared instance on every call instead of allocating a new one.
     */
    public static Action1 lambdaFactory$() {
        return instance;
    }
}
