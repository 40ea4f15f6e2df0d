/*
 * Connects the views of a MessageActivity layout to its fields. bind looks up each required view
 * by id in source, casts it into the matching field and sends the cancel icon's clicks to
 * dismissNotify. unbind clears the same four fields so the activity stops holding the views.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class MessageActivity$$ViewBinder<T extends com.prireno.hunlimaomerchant.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is absent from source; the quoted text names
    // the field in that message.
    view = finder.findRequiredView(source, R.id.ll_notify, "field 'notifyLL'");
    target.notifyLL = finder.castView(view, R.id.ll_notify, "field 'notifyLL'");
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'cancelIV' and method 'dismissNotify'");
    target.cancelIV = finder.castView(view, R.id.iv_cancel, "field 'cancelIV'");
    // The debouncing listener guards against rapid repeated taps running dismissNotify several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.dismissNotify();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_content, "field 'notificationRV'");
    target.notificationRV = finder.castView(view, R.id.recycler_content, "field 'notificationRV'");
    view = finder.findRequiredView(source, R.id.swipe_content, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_content, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.notifyLL = null;
    target.cancelIV = null;
    target.notificationRV = null;
    target.swipeRefreshLayout = null;
  }
}
