/*
 * Sends an RxJava error value to the take-down adapter. call casts its argument to Throwable and
 * hands it to _lambda$null$2. Only the adapter is held, so the error reaches it with no row model
 * attached.
 */
package com.prireno.hunlimaomerchant.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$10 implements Action1 {
    private final WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter arg$1;

    private WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$10(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        this.arg$1 = takeDownWorkRecyclerAdapter;
    }

    private static Action1 get$Lambda(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$10(takeDownWorkRecyclerAdapter);
    }

    /**
     * Returns a new instance each time, since each object keeps its own adapter reference.
     */
    public static Action1 lambdaFactory$(WeddingHumanWorkActivity.TakeDownWorkRecyclerAdapter takeDownWorkRecyclerAdapter) {
        return new WeddingHumanWorkActivity$TakeDownWorkRecyclerAdapter$$Lambda$10(takeDownWorkRecyclerAdapter);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException at this cast, before the
        // adapter sees it.
        this.arg$1._lambda$null$2((Throwable) obj);
    }
}
