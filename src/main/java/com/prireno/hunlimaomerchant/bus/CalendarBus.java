/*
 * Shares one current Calendar through a lazily created singleton; setCalendar stores a value and
 * pushes it to current subscribers of toObservable.
 */
package com.prireno.hunlimaomerchant.bus;

import java.util.Calendar;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CalendarBus {
    private static CalendarBus instance;

    private CalendarBus() {
    }

    public static CalendarBus getInstance() {
        if (instance == null) instance = new CalendarBus();
        return instance;
    }

    /**
     * A PublishSubject replays nothing, so subscribers see only values set after they subscribe.
     */
    private PublishSubject<Calendar> subject = PublishSubject.create();
    private Calendar calendar = Calendar.getInstance();

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        subject.onNext(this.calendar);
    }

    public Calendar getCalendar() {
        // Hands out a clone, so editing the result leaves the stored Calendar unchanged.
        return (Calendar) calendar.clone();
    }

    public Observable<Calendar> toObservable() {
        return subject;
    }
}
