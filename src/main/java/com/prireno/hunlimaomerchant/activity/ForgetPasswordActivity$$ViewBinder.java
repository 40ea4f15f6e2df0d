package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

/**
 * Every view is looked up with findRequiredView, so an id missing from the layout fails at bind
 * time rather than later.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'phoneNumberET'");
    target.phoneNumberET = finder.castView(view, R.id.et_phone_number, "field 'phoneNumberET'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'codeET'");
    target.codeET = finder.castView(view, R.id.et_code, "field 'codeET'");
    // This one view is both stored in getCodeBtn and given the getCode click handler.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'getCodeBtn' and method 'getCode'");
    target.getCodeBtn = finder.castView(view, R.id.btn_get_code, "field 'getCodeBtn'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so quick double taps call getCode once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_reset_password, "field 'resetPasswordLL'");
    target.resetPasswordLL = finder.castView(view, R.id.ll_reset_password, "field 'resetPasswordLL'");
    view = finder.findRequiredView(source, R.id.et_reset_password, "field 'resetPasswordET'");
    target.resetPasswordET = finder.castView(view, R.id.et_reset_password, "field 'resetPasswordET'");
    view = finder.findRequiredView(source, R.id.tv_forget_remind, "field 'forgetRemindTV'");
    target.forgetRemindTV = finder.castView(view, R.id.tv_forget_remind, "field 'forgetRemindTV'");
    view = finder.findRequiredView(source, R.id.btn_confirm_reset, "field 'resetBtn' and method 'toResetPassword'");
    target.resetBtn = finder.castView(view, R.id.btn_confirm_reset, "field 'resetBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toResetPassword();
        }
      });
  }

  /**
   * Unbind nulls every field so the activity stops referencing its views. The click listeners set
   * in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.phoneNumberET = null;
    target.codeET = null;
    target.getCodeBtn = null;
    target.resetPasswordLL = null;
    target.resetPasswordET = null;
    target.forgetRemindTV = null;
    target.resetBtn = null;
  }
}
