/*
 * Lets an RxJava Action1 reach back into the activity. The object keeps the activity and one int
 * from when it was made. When it is called with a value, it casts that value to a List and passes
 * the int and the list to the activity's _lambda$getTakeDownData$8.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$$Lambda$9 implements Action1 {
    private final WeddingHumanWorkActivity arg$1;
    /**
     * This int is fixed for the object's whole life, so every later call passes back this same
     * int.
     */
    private final int arg$2;

    private WeddingHumanWorkActivity$$Lambda$9(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        this.arg$1 = weddingHumanWorkActivity;
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$9(weddingHumanWorkActivity, i);
    }

    /**
     * Returns a new instance on each call, as get$Lambda does, so two callers never share the
     * captured int.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$9(weddingHumanWorkActivity, i);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // Anything that is not a List makes this cast throw ClassCastException before the activity
        // runs. The list's element type is not checked here.
        this.arg$1._lambda$getTakeDownData$8(this.arg$2, (List) obj);
    }
}
