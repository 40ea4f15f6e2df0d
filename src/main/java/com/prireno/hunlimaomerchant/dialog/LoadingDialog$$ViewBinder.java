/*
 * Butter Knife binder that finds LoadingDialog's loading view and message text in the dialog's
 * content and assigns them to its package-visible fields. unbind clears both fields again.
 */
package com.prireno.hunlimaomerchant.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.LoadingView;

// Generated code from Butter Knife. Do not modify!
public class LoadingDialog$$ViewBinder<T extends LoadingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and its message names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.view_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'messageTV'");
    target.messageTV = finder.castView(view, R.id.tv_message, "field 'messageTV'");
  }

  @Override public void unbind(T target) {
    target.loadingView = null;
    target.messageTV = null;
  }
}
