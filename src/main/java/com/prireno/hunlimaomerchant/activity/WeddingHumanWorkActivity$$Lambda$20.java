/*
 * On dialog dismissal, forwards the captured boolean array and Subscriber, plus the dialog, to the
 * static _lambda$null$16. No activity reference is held, so this listener does not keep the
 * activity reachable.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Subscriber;

final class WeddingHumanWorkActivity$$Lambda$20 implements DialogInterface.OnDismissListener {
    /**
     * Held by reference, so element values read at dismiss time reflect any writes made earlier
     * through another reference to the same array.
     */
    private final boolean[] arg$1;
    private final Subscriber arg$2;

    private WeddingHumanWorkActivity$$Lambda$20(boolean[] flags, Subscriber subscriber) {
        this.arg$1 = flags;
        this.arg$2 = subscriber;
    }

    private static DialogInterface.OnDismissListener get$Lambda(boolean[] flags, Subscriber subscriber) {
        return new WeddingHumanWorkActivity$$Lambda$20(flags, subscriber);
    }

    public static DialogInterface.OnDismissListener lambdaFactory$(boolean[] flags, Subscriber subscriber) {
        return new WeddingHumanWorkActivity$$Lambda$20(flags, subscriber);
    }

    @LambdaForm$Hidden
    public void onDismiss(DialogInterface dialogInterface) {
        WeddingHumanWorkActivity._lambda$null$16(this.arg$1, this.arg$2, dialogInterface);
    }
}
