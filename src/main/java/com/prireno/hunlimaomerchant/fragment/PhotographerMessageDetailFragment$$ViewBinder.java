/*
 * Connects each view field of PhotographerMessageDetailFragment to the view with the matching
 * resource id in an inflated layout, and disconnects them again. bind looks up every id through
 * the ButterKnife Finder, casts the result to the field's declared type and stores it on the
 * target. unbind sets all sixteen of those fields back to null. The fragment's ButterKnife.bind
 * call in onCreateView is what runs bind, so the fields hold views only after that call.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;

/**
 * The bound on T lets this binder fill the same fields on the fragment or on any subclass of it.
 */
public class PhotographerMessageDetailFragment$$ViewBinder<T extends PhotographerMessageDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind. The quoted field name in each call is used
   * only to describe that field if its lookup or cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view must be cast and stored before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iconIV'");
    target.iconIV = finder.castView(view, R.id.iv_icon, "field 'iconIV'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.tv_title, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'subtitleTV'");
    target.subtitleTV = finder.castView(view, R.id.tv_subtitle, "field 'subtitleTV'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'newTV'");
    target.newTV = finder.castView(view, R.id.tv_new, "field 'newTV'");
    // rejectLL and the TableRow fields below are bound as containers so the fragment can hide a
    // whole block or row, not just its text.
    view = finder.findRequiredView(source, R.id.ll_reject, "field 'rejectLL'");
    target.rejectLL = finder.castView(view, R.id.ll_reject, "field 'rejectLL'");
    view = finder.findRequiredView(source, R.id.tv_reject_reason, "field 'rejectReasonTV'");
    target.rejectReasonTV = finder.castView(view, R.id.tv_reject_reason, "field 'rejectReasonTV'");
    view = finder.findRequiredView(source, R.id.tr_order_choose, "field 'chooseTR'");
    target.chooseTR = finder.castView(view, R.id.tr_order_choose, "field 'chooseTR'");
    view = finder.findRequiredView(source, R.id.tv_order_choose, "field 'chooseTV'");
    target.chooseTV = finder.castView(view, R.id.tv_order_choose, "field 'chooseTV'");
    view = finder.findRequiredView(source, R.id.tr_order_deadline, "field 'deadlineTR'");
    target.deadlineTR = finder.castView(view, R.id.tr_order_deadline, "field 'deadlineTR'");
    view = finder.findRequiredView(source, R.id.tv_order_deadline, "field 'deadlineTV'");
    target.deadlineTV = finder.castView(view, R.id.tv_order_deadline, "field 'deadlineTV'");
    view = finder.findRequiredView(source, R.id.tr_order_shoot, "field 'shootTR'");
    target.shootTR = finder.castView(view, R.id.tr_order_shoot, "field 'shootTR'");
    view = finder.findRequiredView(source, R.id.tv_order_shoot, "field 'shootTV'");
    target.shootTV = finder.castView(view, R.id.tv_order_shoot, "field 'shootTV'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'orderIdTV'");
    target.orderIdTV = finder.castView(view, R.id.tv_order_id, "field 'orderIdTV'");
    view = finder.findRequiredView(source, R.id.tv_order_male, "field 'orderMaleTV'");
    target.orderMaleTV = finder.castView(view, R.id.tv_order_male, "field 'orderMaleTV'");
    view = finder.findRequiredView(source, R.id.tv_order_female, "field 'orderFemaleTV'");
    target.orderFemaleTV = finder.castView(view, R.id.tv_order_female, "field 'orderFemaleTV'");
    view = finder.findRequiredView(source, R.id.tv_order_city, "field 'orderCityTV'");
    target.orderCityTV = finder.castView(view, R.id.tv_order_city, "field 'orderCityTV'");
  }

  /**
   * Every field filled in bind is cleared here; a field added to bind without a matching line
   * would keep pointing at the old views.
   */
  @Override
  public void unbind(T target) {
    target.iconIV = null;
    target.titleTV = null;
    target.subtitleTV = null;
    target.newTV = null;
    target.rejectLL = null;
    target.rejectReasonTV = null;
    target.chooseTR = null;
    target.chooseTV = null;
    target.deadlineTR = null;
    target.deadlineTV = null;
    target.shootTR = null;
    target.shootTV = null;
    target.orderIdTV = null;
    target.orderMaleTV = null;
    target.orderFemaleTV = null;
    target.orderCityTV = null;
  }
}
