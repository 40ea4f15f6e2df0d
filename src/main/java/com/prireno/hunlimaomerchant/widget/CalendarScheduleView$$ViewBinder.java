/*
 * Wires CalendarScheduleView's fields and listeners to the views found in its inflated layout, and
 * clears those fields again on unbind. bind looks up each id in source through the finder. The
 * five fixed views use findRequiredView, so they must exist. The detail views use
 * findOptionalView, so a field stays null when the current detail layout lacks that id. Each
 * listener is attached only when its optional view was found: a debounced click for save, delete
 * and order detail, plus a focus listener and a text watcher on the remark view. Because the
 * detail layout is swapped at runtime, the view binds itself again after each swap.
 */
package com.prireno.hunlimaomerchant.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

/**
 * The type bound lets bind assign the package-private fields and call the package-private handler
 * methods of CalendarScheduleView or a subclass directly.
 */
public class CalendarScheduleView$$ViewBinder<T extends CalendarScheduleView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // swipe_context must be present in source; the quoted text names the field in the message the
    // finder reports when it is not.
    view = finder.findRequiredView(source, R.id.swipe_context, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_context, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.vp_month, "field 'monthPager'");
    target.monthPager = finder.castView(view, R.id.vp_month, "field 'monthPager'");
    view = finder.findRequiredView(source, R.id.vp_week, "field 'weekPager'");
    target.weekPager = finder.castView(view, R.id.vp_week, "field 'weekPager'");
    view = finder.findRequiredView(source, R.id.sv_detail, "field 'detailSV'");
    target.detailSV = finder.castView(view, R.id.sv_detail, "field 'detailSV'");
    // The message names both the field and saveSchedule because this one view carries both the
    // field binding and the click handler.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'saveSchedule'");
    target.saveBtn = finder.castView(view, R.id.btn_save, "field 'saveBtn'");
    // The debouncing listener drops a second click that arrives before the first has been reset,
    // so a quick double tap runs saveSchedule once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.saveSchedule();
      }
    });
    // Optional lookups pass no description, and castView passes a null view through, so
    // detailDateTV ends up null when the detail layout has no tv_date.
    view = finder.findOptionalView(source, R.id.tv_date, null);
    target.detailDateTV = finder.castView(view, R.id.tv_date, "field 'detailDateTV'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.detailTimeTV = finder.castView(view, R.id.tv_time, "field 'detailTimeTV'");
    view = finder.findOptionalView(source, R.id.tv_remark, null);
    target.detailRemarkTV = finder.castView(view, R.id.tv_remark, "field 'detailRemarkTV'");
    // view still holds the tv_remark lookup here, so both remark listeners are attached only when
    // the current detail layout contains that id.
    if (view != null) {
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(
            View p0,
            boolean p1) {

          // castParam converts the focused view to EditText to match the parameter type of
          // onFocusRemark.
          target.onFocusRemark(finder.<EditText>castParam(p0, "onFocusChange", 0, "onFocusRemark", 0), p1);
        }
      });
      ((TextView) view).addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(
            CharSequence p0,
            int p1,
            int p2,
            int p3) {

          // Only the full current text is forwarded; the start, before and count arguments are
          // dropped.
          target.onContentChanged(p0);
        }

        // The before and after callbacks are left empty because only onTextChanged feeds the view.
        @Override
        public void beforeTextChanged(
            CharSequence p0,
            int p1,
            int p2,
            int p3) {
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_order_id, null);
    target.detailOrderIdTV = finder.castView(view, R.id.tv_order_id, "field 'detailOrderIdTV'");
    view = finder.findOptionalView(source, R.id.tv_order_progress, null);
    target.detailOrderProgressTV = finder.castView(view, R.id.tv_order_progress, "field 'detailOrderProgressTV'");
    view = finder.findOptionalView(source, R.id.tv_order_city, null);
    target.detailOrderCityTV = finder.castView(view, R.id.tv_order_city, "field 'detailOrderCityTV'");
    view = finder.findOptionalView(source, R.id.tv_order_scenic, null);
    target.detailOrderScenicTV = finder.castView(view, R.id.tv_order_scenic, "field 'detailOrderScenicTV'");
    view = finder.findOptionalView(source, R.id.tv_photo_team_price, null);
    target.photoTeamPriceTV = finder.castView(view, R.id.tv_photo_team_price, "field 'photoTeamPriceTV'");
    view = finder.findOptionalView(source, R.id.tv_order_consultant, null);
    target.detailOrderConsultantTV = finder.castView(view, R.id.tv_order_consultant, "field 'detailOrderConsultantTV'");
    view = finder.findOptionalView(source, R.id.tv_order_male, null);
    target.detailOrderMaleTV = finder.castView(view, R.id.tv_order_male, "field 'detailOrderMaleTV'");
    view = finder.findOptionalView(source, R.id.tv_order_female, null);
    target.detailOrderFemaleTV = finder.castView(view, R.id.tv_order_female, "field 'detailOrderFemaleTV'");
    view = finder.findOptionalView(source, R.id.iv_delete, null);
    target.deleteIV = finder.castView(view, R.id.iv_delete, "field 'deleteIV'");
    // The delete click is wired only when the detail layout contains iv_delete.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.deleteSchedule();
        }
      });
    }
    // tv_to_order_detail has no field; only its click handler is bound.
    view = finder.findOptionalView(source, R.id.tv_to_order_detail, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.toOrderDetail();
        }
      });
    }
  }

  /**
   * Clears every field that bind may have set; the listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.monthPager = null;
    target.weekPager = null;
    target.detailSV = null;
    target.saveBtn = null;
    target.detailDateTV = null;
    target.detailTimeTV = null;
    target.detailRemarkTV = null;
    target.detailOrderIdTV = null;
    target.detailOrderProgressTV = null;
    target.detailOrderCityTV = null;
    target.detailOrderScenicTV = null;
    target.photoTeamPriceTV = null;
    target.detailOrderConsultantTV = null;
    target.detailOrderMaleTV = null;
    target.detailOrderFemaleTV = null;
    target.deleteIV = null;
  }
}
