/*
 * Connects each view field of ScheduleMessageDetailFragment to the view with the matching resource
 * id in an inflated layout, and disconnects them again. bind finds every id through the
 * ButterKnife Finder, casts it to the field's declared type and stores it on the target. unbind
 * sets all eighteen fields back to null. The fragment's ButterKnife.bind call in onCreateView runs
 * bind, so the fields hold views only after that call.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;

/**
 * T may be the fragment or any subclass of it, and each one receives the same fields.
 */
public class ScheduleMessageDetailFragment$$ViewBinder<T extends ScheduleMessageDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind. Each quoted field name only describes that
   * field if its lookup or cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_schedule, "field 'scheduleRL'");
    target.scheduleRL = finder.castView(view, R.id.rl_schedule, "field 'scheduleRL'");
    view = finder.findRequiredView(source, R.id.tv_schedule_date, "field 'scheduleDateTV'");
    target.scheduleDateTV = finder.castView(view, R.id.tv_schedule_date, "field 'scheduleDateTV'");
    view = finder.findRequiredView(source, R.id.tv_schedule_icon, "field 'scheduleIconIV'");
    // The view under this id is cast to ImageView, the type of scheduleIconIV, so the layout must
    // hold an ImageView there.
    target.scheduleIconIV = finder.castView(view, R.id.tv_schedule_icon, "field 'scheduleIconIV'");
    view = finder.findRequiredView(source, R.id.tv_schedule_name, "field 'scheduleNameTV'");
    target.scheduleNameTV = finder.castView(view, R.id.tv_schedule_name, "field 'scheduleNameTV'");
    view = finder.findRequiredView(source, R.id.tv_schedule_new, "field 'scheduleNewTV'");
    target.scheduleNewTV = finder.castView(view, R.id.tv_schedule_new, "field 'scheduleNewTV'");
    // orderLL and remarksLL are bound as whole blocks because the fragment shows one or the other
    // depending on the schedule operation.
    view = finder.findRequiredView(source, R.id.ll_order, "field 'orderLL'");
    target.orderLL = finder.castView(view, R.id.ll_order, "field 'orderLL'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'orderIdTV'");
    target.orderIdTV = finder.castView(view, R.id.tv_order_id, "field 'orderIdTV'");
    view = finder.findRequiredView(source, R.id.tv_order_progress, "field 'orderProgressTV'");
    target.orderProgressTV = finder.castView(view, R.id.tv_order_progress, "field 'orderProgressTV'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'orderStatusTV'");
    target.orderStatusTV = finder.castView(view, R.id.tv_order_status, "field 'orderStatusTV'");
    view = finder.findRequiredView(source, R.id.tv_order_city, "field 'orderCityTV'");
    target.orderCityTV = finder.castView(view, R.id.tv_order_city, "field 'orderCityTV'");
    view = finder.findRequiredView(source, R.id.tv_order_scenic, "field 'orderScenicTV'");
    target.orderScenicTV = finder.castView(view, R.id.tv_order_scenic, "field 'orderScenicTV'");
    view = finder.findRequiredView(source, R.id.tv_order_consultant, "field 'orderConsultantTV'");
    target.orderConsultantTV = finder.castView(view, R.id.tv_order_consultant, "field 'orderConsultantTV'");
    view = finder.findRequiredView(source, R.id.tv_order_male, "field 'orderMaleTV'");
    target.orderMaleTV = finder.castView(view, R.id.tv_order_male, "field 'orderMaleTV'");
    view = finder.findRequiredView(source, R.id.tv_order_female, "field 'orderFemaleTV'");
    target.orderFemaleTV = finder.castView(view, R.id.tv_order_female, "field 'orderFemaleTV'");
    view = finder.findRequiredView(source, R.id.ll_remarks, "field 'remarksLL'");
    target.remarksLL = finder.castView(view, R.id.ll_remarks, "field 'remarksLL'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'remarkTV'");
    target.remarkTV = finder.castView(view, R.id.tv_remarks, "field 'remarkTV'");
    // failureTV is bound like the rest, though the fragment only toggles its visibility and never
    // sets its text.
    view = finder.findRequiredView(source, R.id.tv_failure, "field 'failureTV'");
    target.failureTV = finder.castView(view, R.id.tv_failure, "field 'failureTV'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeTV'");
    target.timeTV = finder.castView(view, R.id.tv_time, "field 'timeTV'");
  }

  /**
   * Mirrors bind field for field; a field bound above but not cleared here would keep a reference
   * to the old view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.scheduleRL = null;
    target.scheduleDateTV = null;
    target.scheduleIconIV = null;
    target.scheduleNameTV = null;
    target.scheduleNewTV = null;
    target.orderLL = null;
    target.orderIdTV = null;
    target.orderProgressTV = null;
    target.orderStatusTV = null;
    target.orderCityTV = null;
    target.orderScenicTV = null;
    target.orderConsultantTV = null;
    target.orderMaleTV = null;
    target.orderFemaleTV = null;
    target.remarksLL = null;
    target.remarkTV = null;
    target.failureTV = null;
    target.timeTV = null;
  }
}
