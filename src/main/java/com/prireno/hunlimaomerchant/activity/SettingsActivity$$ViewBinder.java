/*
 * Connects the settings screen's views to its activity. bind finds the version text view, stores
 * it in the target's field, then attaches click listeners to five more views, each calling one
 * handler method on the activity. unbind clears only that stored field.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class SettingsActivity$$ViewBinder<T extends com.prireno.hunlimaomerchant.activity.SettingsActivity>
 implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The quoted description names the member that needs the view, so the library's error message
    // can say which one is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'versionTV'");
    target.versionTV = finder.castView(view, R.id.tv_version, "field 'versionTV'");
    view = finder.findRequiredView(source, R.id.tv_icon, "method 'checkUpdate'");
    // The debouncing listener drops extra clicks that arrive while one is being handled, so a
    // quick double tap runs checkUpdate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_modifyPwd, "method 'toModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toModifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "method 'toFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clean, "method 'toClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toClean();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit_login, "method 'exitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitLogin();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is released here; the click listeners set in bind stay on their views.
    target.versionTV = null;
  }
}
