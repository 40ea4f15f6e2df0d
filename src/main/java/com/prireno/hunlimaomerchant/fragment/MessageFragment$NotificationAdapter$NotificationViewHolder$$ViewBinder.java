/*
 * Fills the four view fields of a notification row holder. Each one is a required lookup by id in
 * source, followed by a cast to the field's type. This runs from the holder's constructor through
 * ButterKnife.bind. unbind() clears the same fields.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;

public class MessageFragment$NotificationAdapter$NotificationViewHolder$$ViewBinder<T extends com.prireno.hunlimaomerchant.fragment.MessageFragment.NotificationAdapter.NotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'tagIV'");
    target.tagIV = finder.castView(view, R.id.iv_tag, "field 'tagIV'");
    view = finder.findRequiredView(source, R.id.tv_schedule_detail, "field 'scheduleTV'");
    target.scheduleTV = finder.castView(view, R.id.tv_schedule_detail, "field 'scheduleTV'");
    view = finder.findRequiredView(source, R.id.iv_notify, "field 'notifyIV'");
    target.notifyIV = finder.castView(view, R.id.iv_notify, "field 'notifyIV'");
    view = finder.findRequiredView(source, R.id.iv_indicator, "field 'indicatorIV'");
    target.indicatorIV = finder.castView(view, R.id.iv_indicator, "field 'indicatorIV'");
  }

  /**
   * Nulls each bound field so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tagIV = null;
    target.scheduleTV = null;
    target.notifyIV = null;
    target.indicatorIV = null;
  }
}
