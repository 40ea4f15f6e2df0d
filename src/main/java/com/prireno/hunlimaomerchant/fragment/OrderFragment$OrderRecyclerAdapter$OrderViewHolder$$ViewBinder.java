/*
 * Fills an order row holder's four text fields (location, status, couple, date) from the row's
 * view by id. unbind clears them. Each lookup is required, so a row layout without one of these
 * ids makes bind fail.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;

public class OrderFragment$OrderRecyclerAdapter$OrderViewHolder$$ViewBinder<T extends com.prireno.hunlimaomerchant.fragment.OrderFragment.OrderRecyclerAdapter.OrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'locationTV'");
    target.locationTV = finder.castView(view, R.id.tv_location, "field 'locationTV'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusTV'");
    target.statusTV = finder.castView(view, R.id.tv_status, "field 'statusTV'");
    view = finder.findRequiredView(source, R.id.tv_couple, "field 'coupleTV'");
    target.coupleTV = finder.castView(view, R.id.tv_couple, "field 'coupleTV'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.tv_date, "field 'dateTV'");
  }

  @Override
  public void unbind(T target) {
    // These nulls drop the holder's references to the row views.
    target.locationTV = null;
    target.statusTV = null;
    target.coupleTV = null;
    target.dateTV = null;
  }
}
