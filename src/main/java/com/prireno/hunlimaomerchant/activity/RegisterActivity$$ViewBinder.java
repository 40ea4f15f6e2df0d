/*
 * Fills the five view fields of a RegisterActivity by looking up each layout id through the
 * ButterKnife finder and casting the view into the matching field. unbind clears the same fields.
 * bind must run after the activity's layout is set, because findRequiredView fails when an id is
 * absent; the quoted field name is the text used in that failure.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;

public class RegisterActivity$$ViewBinder<T extends com.prireno.hunlimaomerchant.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_get_captcha, "field 'mTvGetCaptcha'");
    target.mTvGetCaptcha = finder.castView(view, R.id.tv_get_captcha, "field 'mTvGetCaptcha'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_captcha, "field 'mEtCaptcha'");
    target.mEtCaptcha = finder.castView(view, R.id.et_captcha, "field 'mEtCaptcha'");
    view = finder.findRequiredView(source, R.id.tv_account_validate_result, "field 'mTvValidateResult'");
    target.mTvValidateResult = finder.castView(view, R.id.tv_account_validate_result, "field 'mTvValidateResult'");
  }

  /**
   * Nulls every field that bind set, so the activity drops its view references; the fields are
   * unusable until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTvGetCaptcha = null;
    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mEtCaptcha = null;
    target.mTvValidateResult = null;
  }
}
