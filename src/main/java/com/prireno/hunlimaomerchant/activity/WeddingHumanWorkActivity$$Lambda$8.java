/*
 * Success callback for an RxJava stream that captures only the activity. Each call casts the
 * received value to List and passes it to the activity's _lambda$getTakeDownData$7.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanWorkActivity$$Lambda$8 implements Action1 {
    private final WeddingHumanWorkActivity arg$1;

    private WeddingHumanWorkActivity$$Lambda$8(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        this.arg$1 = weddingHumanWorkActivity;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$8(weddingHumanWorkActivity);
    }

    public static Action1 lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity) {
        return new WeddingHumanWorkActivity$$Lambda$8(weddingHumanWorkActivity);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // Raw List cast: element types go unchecked here, and a value that is not a List throws
        // ClassCastException.
        this.arg$1._lambda$getTakeDownData$7((List) obj);
    }
}
