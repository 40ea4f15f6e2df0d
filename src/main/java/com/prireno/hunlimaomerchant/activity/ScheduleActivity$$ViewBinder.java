/*
 * Binds the calendar view of a ScheduleActivity: bind looks up the required view with id
 * v_calendar in the source and casts it into the target's field, and unbind clears that field
 * again.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.CalendarScheduleView;

public class ScheduleActivity$$ViewBinder<T extends ScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_calendar, "field 'calendarScheduleView'");
    target.calendarScheduleView = finder.castView(view, R.id.v_calendar, "field 'calendarScheduleView'");
  }

  @Override public void unbind(T target) {
    target.calendarScheduleView = null;
  }
}
