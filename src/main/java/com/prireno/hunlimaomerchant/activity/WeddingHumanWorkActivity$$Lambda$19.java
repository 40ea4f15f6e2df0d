/*
 * Dialog button listener carrying four captured values: the activity, a boolean array, an int and
 * an RxJava Subscriber. On click it hands all four, plus the dialog and the button index, to the
 * activity's _lambda$null$15. The Subscriber captured at build time is therefore reachable when
 * the button is pressed.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Subscriber;

final class WeddingHumanWorkActivity$$Lambda$19 implements DialogInterface.OnClickListener {
    private final WeddingHumanWorkActivity arg$1;
    /**
     * The array reference is stored, not copied. An element written through it is seen by every
     * other holder of the same array, and the reverse also holds.
     */
    private final boolean[] arg$2;
    private final int arg$3;
    private final Subscriber arg$4;

    private WeddingHumanWorkActivity$$Lambda$19(WeddingHumanWorkActivity weddingHumanWorkActivity, boolean[] flags, int i, Subscriber subscriber) {
        this.arg$1 = weddingHumanWorkActivity;
        this.arg$2 = flags;
        this.arg$3 = i;
        this.arg$4 = subscriber;
    }

    private static DialogInterface.OnClickListener get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity, boolean[] flags, int i, Subscriber subscriber) {
        return new WeddingHumanWorkActivity$$Lambda$19(weddingHumanWorkActivity, flags, i, subscriber);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity, boolean[] flags, int i, Subscriber subscriber) {
        return new WeddingHumanWorkActivity$$Lambda$19(weddingHumanWorkActivity, flags, i, subscriber);
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog's button index i follows the captured int arg$3; the two are different values
        // and their order matters.
        this.arg$1._lambda$null$15(this.arg$2, this.arg$3, this.arg$4, dialogInterface, i);
    }
}
