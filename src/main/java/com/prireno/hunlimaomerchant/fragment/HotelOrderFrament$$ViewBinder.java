/*
 * Looks up each view the order list fragment needs in the source view, stores it in the matching
 * field of the target, and attaches debounced click handlers that forward to the fragment's
 * hideFilterWindow or onClick; unbind clears those fields again.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class HotelOrderFrament$$ViewBinder<T extends HotelOrderFrament> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tab_view, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'mRvOrder'");
    target.mRvOrder = finder.castView(view, R.id.rv_order, "field 'mRvOrder'");
    view = finder.findRequiredView(source, R.id.ll_top_bar, "field 'mTopBar'");
    target.mTopBar = view;
    // The shadow overlay is both kept in a field and given a click handler, so tapping the dimmed
    // area closes the filter popup.
    view = finder.findRequiredView(source, R.id.view_shadow, "field 'mShadowView' and method 'hideFilterWindow'");
    target.mShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideFilterWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
    target.mLlRoot = view;
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onClick'");
    target.mTvFilter = finder.castView(view, R.id.tv_filter, "field 'mTvFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search view is not stored; only its clicks are routed, and onClick tells it apart from
    // the filter view by id.
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mTabView = null;
    target.mRvOrder = null;
    target.mTopBar = null;
    target.mShadowView = null;
    target.mLlRoot = null;
    target.mTvFilter = null;
  }
}
