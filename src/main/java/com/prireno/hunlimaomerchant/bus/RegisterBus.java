/*
 * Records the class of each activity that announces itself, in a BehaviorSubject, so new
 * subscribers get the latest class at once. autoObserveAndFinish makes an activity finish when a
 * listed class is announced.
 */
package com.prireno.hunlimaomerchant.bus;

import android.app.Activity;

import com.prireno.hunlimaomerchant.activity.BaseActivity;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RegisterBus {
    private static RegisterBus instance;

    private RegisterBus() {
    }

    public static RegisterBus getInstance() {
        if (instance == null) instance = new RegisterBus();
        return instance;
    }

    private BehaviorSubject<Class<? extends Activity>> subject = BehaviorSubject.create();

    public void arriveActivity(Activity activity) {
        subject.onNext(activity.getClass());
    }

    public Observable<Class<? extends Activity>> toObservable() {
        return subject.asObservable();
    }

    public void clearBehavior() {
        // Null replaces the replayed class; the filter in autoObserveAndFinish never matches null,
        // so new waiters ignore the earlier arrival.
        subject.onNext(null);
    }

    @SafeVarargs
    public final void autoObserveAndFinish(BaseActivity selfActivity, Class<? extends Activity>... activities) {
        // Subscribes before announcing itself, so a listed class that is already the latest value
        // finishes this activity at once; take(1) ends the subscription after the first match.
        if (activities.length > 0) {
            toObservable().filter(aClass -> {
                for (Class<? extends Activity> activityClass : activities) {
                    if (activityClass == aClass) {
                        return true;
                    }
                }
                return false;
            }).compose(selfActivity.bindToLifecycle()).take(1).subscribe(aClass -> selfActivity.finish(), throwable -> throwable.printStackTrace());
        }
        arriveActivity(selfActivity);
    }
}
