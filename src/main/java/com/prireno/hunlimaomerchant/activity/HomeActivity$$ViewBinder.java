package com.prireno.hunlimaomerchant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

/**
 * Binds single views and click handlers first, then the three footer arrays.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_content, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_content, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_foot, "field 'footLL'");
    target.footLL = finder.castView(view, R.id.ll_foot, "field 'footLL'");
    view = finder.findRequiredView(source, R.id.tv_message_unread, "field 'messageUnreadTV'");
    target.messageUnreadTV = finder.castView(view, R.id.tv_message_unread, "field 'messageUnreadTV'");
    view = finder.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
    // mShadowView is a plain View, so no cast is needed.
    target.mShadowView = view;
    // The three row containers only receive click handlers and are not stored in fields.
    view = finder.findRequiredView(source, R.id.rl_schedule, "method 'selectSchedule'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectSchedule();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'selectMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_individual, "method 'selectIndividual'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectIndividual();
        }
      });
    // The arrays are built in the fixed order schedule, message, individual. HomeActivity uses
    // this order as the page index, so all three arrays must keep the same order.
    target.footIVs = ButterKnife.Finder.arrayOf(finder.<ImageView>findRequiredView(source, R.id.iv_schedule, "field 'footIVs'"), finder.<ImageView>findRequiredView(source, R.id.iv_message, "field 'footIVs'"), finder.<ImageView>findRequiredView(source, R.id.iv_individual, "field 'footIVs'"));
    target.footActivityIVs = ButterKnife.Finder.arrayOf(finder.<ImageView>findRequiredView(source, R.id.iv_schedule_activity, "field 'footActivityIVs'"), finder.<ImageView>findRequiredView(source, R.id.iv_message_activity, "field 'footActivityIVs'"), finder.<ImageView>findRequiredView(source, R.id.iv_individual_activity, "field 'footActivityIVs'"));
    target.footTVs = ButterKnife.Finder.arrayOf(finder.<TextView>findRequiredView(source, R.id.fl_schedule, "field 'footTVs'"), finder.<TextView>findRequiredView(source, R.id.tv_message, "field 'footTVs'"), finder.<TextView>findRequiredView(source, R.id.tv_individual, "field 'footTVs'"));
  }

  /**
   * Unbind nulls every field, including the arrays. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.footLL = null;
    target.messageUnreadTV = null;
    target.mShadowView = null;
    target.footIVs = null;
    target.footActivityIVs = null;
    target.footTVs = null;
  }
}
