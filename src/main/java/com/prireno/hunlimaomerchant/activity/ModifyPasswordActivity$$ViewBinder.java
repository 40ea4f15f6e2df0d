/*
 * Attaches the password-change screen's views to a ModifyPasswordActivity. bind finds each view by
 * ID in source, casts it to the field's type and stores it on the target, and it makes the confirm
 * button call confirmModifyPassword. unbind clears the same five fields.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

// Generated code from Butter Knife. Do not modify!
public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted description only labels the error raised when a required view is missing or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'oldPasswordET'");
    target.oldPasswordET = finder.castView(view, R.id.et_old_password, "field 'oldPasswordET'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'newPasswordET'");
    target.newPasswordET = finder.castView(view, R.id.et_new_password, "field 'newPasswordET'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'confirmPasswordET'");
    target.confirmPasswordET = finder.castView(view, R.id.et_confirm_password, "field 'confirmPasswordET'");
    view = finder.findRequiredView(source, R.id.btn_confirm_modify, "field 'confirmModifyBtn' and method 'confirmModifyPassword'");
    target.confirmModifyBtn = finder.castView(view, R.id.btn_confirm_modify, "field 'confirmModifyBtn'");
    // The listener must be set here, before view is reused for the reminder text. The debouncing
    // listener drops a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirmModifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'remindTV'");
    target.remindTV = finder.castView(view, R.id.tv_remind, "field 'remindTV'");
  }

  /**
   * Nulls every bound field so the target keeps no references to the released views.
   */
  @Override public void unbind(T target) {
    target.oldPasswordET = null;
    target.newPasswordET = null;
    target.confirmPasswordET = null;
    target.confirmModifyBtn = null;
    target.remindTV = null;
  }
}
