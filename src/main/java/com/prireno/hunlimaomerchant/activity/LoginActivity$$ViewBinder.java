/*
 * Wires the sign-in screen's views into LoginActivity. bind looks up the phone field, password
 * field, sign-in button and forgot-password text by id and assigns them to the activity's fields.
 * It also attaches click handlers that call signIn and findPassword. unbind clears the four fields
 * again.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the layout that was set.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phoneET'");
    target.phoneET = finder.castView(view, R.id.et_phone, "field 'phoneET'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.et_password, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'signInBtn' and method 'signIn'");
    target.signInBtn = finder.castView(view, R.id.btn_sign_in, "field 'signInBtn'");
    // DebouncingOnClickListener drops taps that follow too quickly, which helps keep a double tap
    // from sending two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signIn();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'forgetPwdTV' and method 'findPassword'");
    target.forgetPwdTV = finder.castView(view, R.id.tv_forget_password, "field 'forgetPwdTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.findPassword();
      }
    });
  }

  /**
   * Nulling the fields keeps the activity from holding on to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.phoneET = null;
    target.passwordET = null;
    target.signInBtn = null;
    target.forgetPwdTV = null;
  }
}
