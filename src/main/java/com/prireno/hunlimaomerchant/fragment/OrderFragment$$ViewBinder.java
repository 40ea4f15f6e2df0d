/*
 * Binds OrderFragment's four view fields from the given source and makes the search frame call
 * toSearch when tapped. bind looks up each view by id and casts it to the field's type, failing if
 * a view is missing. unbind clears the same four fields.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class OrderFragment$$ViewBinder<T extends com.prireno.hunlimaomerchant.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The search frame view is used both for the field and for the click listener, so the listener
    // is attached before `view` is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.fl_search, "field 'searchFL' and method 'toSearch'");
    target.searchFL = finder.castView(view, R.id.fl_search, "field 'searchFL'");
    // The debouncing listener turns rapid repeated taps into a single toSearch call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.toSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'searchTV'");
    target.searchTV = finder.castView(view, R.id.tv_search, "field 'searchTV'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener stays on the view.
    target.searchFL = null;
    target.tabLayout = null;
    target.pager = null;
    target.searchTV = null;
  }
}
