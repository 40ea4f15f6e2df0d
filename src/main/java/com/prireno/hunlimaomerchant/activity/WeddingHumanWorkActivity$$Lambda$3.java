/*
 * Success callback for an RxJava stream. The factory captures the activity and an int, and each
 * call passes that int, with the received value cast to List, to the activity's
 * _lambda$getTakeUpData$2.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

final class WeddingHumanWorkActivity$$Lambda$3 implements Action1 {
    private final WeddingHumanWorkActivity arg$1;
    private final int arg$2;

    private WeddingHumanWorkActivity$$Lambda$3(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        this.arg$1 = weddingHumanWorkActivity;
        this.arg$2 = i;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$3(weddingHumanWorkActivity, i);
    }

    public static Action1 lambdaFactory$(WeddingHumanWorkActivity weddingHumanWorkActivity, int i) {
        return new WeddingHumanWorkActivity$$Lambda$3(weddingHumanWorkActivity, i);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast is to the raw List type, so element types are not checked here; a non-List
        // value throws ClassCastException.
        this.arg$1._lambda$getTakeUpData$2(this.arg$2, (List) obj);
    }
}
