/*
 * Binds MessageFragment's four view fields. bind() looks up each view in source by id, casts it to
 * the field's type and assigns it. The view for iv_cancel also gets a click listener that calls
 * dismissNotify. The quoted strings name the field or method in the error raised when a required
 * view is missing. unbind() nulls the same four fields.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class MessageFragment$$ViewBinder<T extends com.prireno.hunlimaomerchant.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_notify, "field 'notifyLL'");
    target.notifyLL = finder.castView(view, R.id.ll_notify, "field 'notifyLL'");
    // This single lookup serves both the cancelIV field and the dismissNotify click handler.
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'cancelIV' and method 'dismissNotify'");
    target.cancelIV = finder.castView(view, R.id.iv_cancel, "field 'cancelIV'");
    // The debouncing listener ignores clicks that arrive right after one it has just handled, so a
    // double tap calls dismissNotify once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismissNotify();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_notification, "field 'notificationRV'");
    target.notificationRV = finder.castView(view, R.id.rv_notification, "field 'notificationRV'");
    view = finder.findRequiredView(source, R.id.swipe_notification, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_notification, "field 'swipeRefreshLayout'");
  }

  /**
   * Drops the fragment's references to these views so they are not held after the views go away.
   */
  @Override public void unbind(T target) {
    target.notifyLL = null;
    target.cancelIV = null;
    target.notificationRV = null;
    target.swipeRefreshLayout = null;
  }
}
