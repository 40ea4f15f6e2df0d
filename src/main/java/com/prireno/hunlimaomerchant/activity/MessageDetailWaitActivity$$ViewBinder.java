/*
 * Binds the view with id R.id.loading to MessageDetailWaitActivity's loadingView field, and clears
 * the field on unbind.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.LoadingView;

public class MessageDetailWaitActivity$$ViewBinder<T extends com.prireno.hunlimaomerchant.activity.MessageDetailWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no such id, naming the field in the error.
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.loadingView = null;
  }
}
