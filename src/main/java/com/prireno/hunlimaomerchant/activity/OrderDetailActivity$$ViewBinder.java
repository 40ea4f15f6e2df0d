/*
 * Fills an OrderDetailActivity's seventeen view fields for the order-detail screen. bind finds
 * each view by ID in source, casts it to the field's type and stores it on the target. It also
 * makes the questionnaire text call toQuestionnaire. unbind clears every one of those fields, so
 * none of them may be used after it runs.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

// Generated code from Butter Knife. Do not modify!
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No cast is needed because the headView field is typed as a plain View.
    view = finder.findRequiredView(source, R.id.v_head, "field 'headView'");
    target.headView = view;
    view = finder.findRequiredView(source, R.id.iv_stamp, "field 'stampIV'");
    target.stampIV = finder.castView(view, R.id.iv_stamp, "field 'stampIV'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.tv_name, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.iv_date_icon, "field 'dateIconIV'");
    target.dateIconIV = finder.castView(view, R.id.iv_date_icon, "field 'dateIconIV'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.tv_date, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.iv_scenic_icon, "field 'scenicIconIV'");
    target.scenicIconIV = finder.castView(view, R.id.iv_scenic_icon, "field 'scenicIconIV'");
    view = finder.findRequiredView(source, R.id.tv_scenic, "field 'scenicTV'");
    target.scenicTV = finder.castView(view, R.id.tv_scenic, "field 'scenicTV'");
    // Cast to the custom OrderProcessView, so a layout view of another type with this ID fails
    // here rather than later in the activity.
    view = finder.findRequiredView(source, R.id.pv_process, "field 'processView'");
    target.processView = finder.castView(view, R.id.pv_process, "field 'processView'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'idTV'");
    target.idTV = finder.castView(view, R.id.tv_id, "field 'idTV'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTV'");
    target.statusTV = finder.castView(view, R.id.tv_status, "field 'statusTV'");
    view = finder.findRequiredView(source, R.id.tv_consultant, "field 'consultantTV'");
    target.consultantTV = finder.castView(view, R.id.tv_consultant, "field 'consultantTV'");
    view = finder.findRequiredView(source, R.id.tv_clothing, "field 'clothingTV'");
    target.clothingTV = finder.castView(view, R.id.tv_clothing, "field 'clothingTV'");
    // The field name fineFixTV must match the activity field exactly as spelled.
    view = finder.findRequiredView(source, R.id.tv_finefix, "field 'fineFixTV'");
    target.fineFixTV = finder.castView(view, R.id.tv_finefix, "field 'fineFixTV'");
    view = finder.findRequiredView(source, R.id.tv_negative, "field 'negativeTV'");
    target.negativeTV = finder.castView(view, R.id.tv_negative, "field 'negativeTV'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'priceTV'");
    target.priceTV = finder.castView(view, R.id.tv_price, "field 'priceTV'");
    view = finder.findRequiredView(source, R.id.tv_package, "field 'packageTV'");
    target.packageTV = finder.castView(view, R.id.tv_package, "field 'packageTV'");
    // The description names both the field and the method because this one view feeds both, so a
    // lookup failure points at either.
    view = finder.findRequiredView(source, R.id.tv_questionnaire, "field 'questionnaireTV' and method 'toQuestionnaire'");
    target.questionnaireTV = finder.castView(view, R.id.tv_questionnaire, "field 'questionnaireTV'");
    // The listener is attached to the questionnaire view after its cast. The debouncing listener
    // ignores a click that arrives right after another, so the survey page is not opened twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toQuestionnaire();
      }
    });
  }

  /**
   * Clears the same seventeen fields that bind set, so the activity keeps no view references after
   * unbinding. The click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.stampIV = null;
    target.nameTV = null;
    target.dateIconIV = null;
    target.dateTV = null;
    target.scenicIconIV = null;
    target.scenicTV = null;
    target.processView = null;
    target.idTV = null;
    target.statusTV = null;
    target.consultantTV = null;
    target.clothingTV = null;
    target.fineFixTV = null;
    target.negativeTV = null;
    target.priceTV = null;
    target.packageTV = null;
    target.questionnaireTV = null;
  }
}
