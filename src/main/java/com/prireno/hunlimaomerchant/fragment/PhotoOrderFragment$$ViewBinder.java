/*
 * Looks up the four views the fragment uses in the given source, stores them in its fields, and
 * sends clicks on the search frame to toSearch through a debouncing listener. unbind sets the same
 * four fields back to null.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class PhotoOrderFragment$$ViewBinder<T extends com.prireno.hunlimaomerchant.fragment.PhotoOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The search frame is both a field and a click target, so the lookup message names both, and
    // it fails if the view is absent.
    view = finder.findRequiredView(source, R.id.fl_search, "field 'searchFL' and method 'toSearch'");
    target.searchFL = finder.castView(view, R.id.fl_search, "field 'searchFL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Clearing the fields means the fragment keeps no reference to views from a layout that has
    // been unbound.
    target.searchFL = null;
    target.tabLayout = null;
    target.pager = null;
    target.searchTV = null;
  }
}
