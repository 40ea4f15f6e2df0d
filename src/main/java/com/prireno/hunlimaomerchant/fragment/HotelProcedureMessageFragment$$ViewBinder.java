/*
 * Connects a HotelProcedureMessageFragment to its inflated layout. bind looks up each view by
 * resource id inside source, casts it to the field's declared type and stores it on the target. It
 * also wires two click areas to the target's single onCallCustomer handler. unbind clears every
 * one of those fields again, so the two must run as bind after inflation and unbind when the view
 * is torn down; the fragment does this in onCreateView and onDestroyView. The quoted strings only
 * name the field or method for the error raised when a view is missing or has the wrong type.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

/**
 * T is bounded to the fragment type so the binder can write the fragment's package-private view
 * fields directly. Those fields must therefore stay non-private and keep exactly the names used
 * here.
 */
public class HotelProcedureMessageFragment$$ViewBinder<T extends com.prireno.hunlimaomerchant.fragment.HotelProcedureMessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, and finder resolves ids within it. Every
   * lookup is required, so a layout lacking any of these 28 ids makes bind throw at once instead
   * of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only needed until it has been cast and
    // stored, or given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    // castView throws if the found view is not of the field's type, for example if the layout
    // turned iv_icon into a TextView; each later pair of lines follows the same find-then-cast
    // pattern.
    target.mIvIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'mTvSubtitle'");
    target.mTvSubtitle = (TextView) finder.castView(view, R.id.tv_subtitle, "field 'mTvSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.mTvOrderId = (TextView) finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
    // The description names both the field and the method because this view also carries the click
    // binding set up just below.
    view = finder.findRequiredView(source, R.id.layout_check_consult_order, "field 'mLayoutConsultOrder' and method 'onCallCustomer'");
    target.mLayoutConsultOrder = (RelativeLayout) finder.castView(view, R.id.layout_check_consult_order, "field 'mLayoutConsultOrder'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it, so a quick double tap dials or opens the confirmation page once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Both listeners call the same method, and onCallCustomer tells them apart by p0.getId(),
        // so the ids bound here must match its case labels.
        target.onCallCustomer(p0);
      }
    });
    // The field type LinearLayout must match the element used for rl_call in the layout, or
    // castView on the next line throws.
    view = finder.findRequiredView(source, R.id.rl_call, "field 'mLayoutCallOrFollow' and method 'onCallCustomer'");
    target.mLayoutCallOrFollow = (LinearLayout) finder.castView(view, R.id.rl_call, "field 'mLayoutCallOrFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCallCustomer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_reject_reason, "field 'mLayoutRejectReason'");
    target.mLayoutRejectReason = (LinearLayout) finder.castView(view, R.id.layout_reject_reason, "field 'mLayoutRejectReason'");
    view = finder.findRequiredView(source, R.id.layout_consult_order_num, "field 'mLayoutConsultOrderNum'");
    // The TableRow fields are the detail rows whose visibility the fragment toggles for each
    // message; their TextView partners hold the values.
    target.mLayoutConsultOrderNum = (TableRow) finder.castView(view, R.id.layout_consult_order_num, "field 'mLayoutConsultOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_order_customer_name, "field 'mTvOrderCustomerName'");
    target.mTvOrderCustomerName = (TextView) finder.castView(view, R.id.tv_order_customer_name, "field 'mTvOrderCustomerName'");
    view = finder.findRequiredView(source, R.id.tr_order_customer_name, "field 'mTrOrderCustomerName'");
    target.mTrOrderCustomerName = (TableRow) finder.castView(view, R.id.tr_order_customer_name, "field 'mTrOrderCustomerName'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_time, "field 'mTvOrderWeddingTime'");
    target.mTvOrderWeddingTime = (TextView) finder.castView(view, R.id.tv_order_wedding_time, "field 'mTvOrderWeddingTime'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_time, "field 'mTrOrderWeddingTime'");
    target.mTrOrderWeddingTime = (TableRow) finder.castView(view, R.id.tr_order_wedding_time, "field 'mTrOrderWeddingTime'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_time2, "field 'mTvOrderWeddingTime2'");
    target.mTvOrderWeddingTime2 = (TextView) finder.castView(view, R.id.tv_order_wedding_time2, "field 'mTvOrderWeddingTime2'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_time2, "field 'mTrOrderWeddingTime2'");
    target.mTrOrderWeddingTime2 = (TableRow) finder.castView(view, R.id.tr_order_wedding_time2, "field 'mTrOrderWeddingTime2'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_budget, "field 'mTvOrderWeddingBudget'");
    target.mTvOrderWeddingBudget = (TextView) finder.castView(view, R.id.tv_order_wedding_budget, "field 'mTvOrderWeddingBudget'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_budget, "field 'mTrOrderWeddingBudget'");
    target.mTrOrderWeddingBudget = (TableRow) finder.castView(view, R.id.tr_order_wedding_budget, "field 'mTrOrderWeddingBudget'");
    view = finder.findRequiredView(source, R.id.tv_order_best_call_time, "field 'mTvOrderBestCallTime'");
    target.mTvOrderBestCallTime = (TextView) finder.castView(view, R.id.tv_order_best_call_time, "field 'mTvOrderBestCallTime'");
    view = finder.findRequiredView(source, R.id.tr_order_best_call_time, "field 'mTrOrderBestCallTime'");
    target.mTrOrderBestCallTime = (TableRow) finder.castView(view, R.id.tr_order_best_call_time, "field 'mTrOrderBestCallTime'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_money_sum, "field 'mTvOrderWeddingMoneySum'");
    target.mTvOrderWeddingMoneySum = (TextView) finder.castView(view, R.id.tv_order_wedding_money_sum, "field 'mTvOrderWeddingMoneySum'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_money_sum, "field 'mTrOrderWeddingMoneySum'");
    target.mTrOrderWeddingMoneySum = (TableRow) finder.castView(view, R.id.tr_order_wedding_money_sum, "field 'mTrOrderWeddingMoneySum'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_deposit, "field 'mTvOrderWeddingDeposit'");
    target.mTvOrderWeddingDeposit = (TextView) finder.castView(view, R.id.tv_order_wedding_deposit, "field 'mTvOrderWeddingDeposit'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_deposit, "field 'mTrOrderWeddingDeposit'");
    target.mTrOrderWeddingDeposit = (TableRow) finder.castView(view, R.id.tr_order_wedding_deposit, "field 'mTrOrderWeddingDeposit'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_price, "field 'mTvOrderWeddingPrice'");
    target.mTvOrderWeddingPrice = (TextView) finder.castView(view, R.id.tv_order_wedding_price, "field 'mTvOrderWeddingPrice'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_price, "field 'mTrOrderWeddingPrice'");
    target.mTrOrderWeddingPrice = (TableRow) finder.castView(view, R.id.tr_order_wedding_price, "field 'mTrOrderWeddingPrice'");
    view = finder.findRequiredView(source, R.id.img_icon_call, "field 'mImgIconCall'");
    target.mImgIconCall = (ImageView) finder.castView(view, R.id.img_icon_call, "field 'mImgIconCall'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'mTvCall'");
    target.mTvCall = (TextView) finder.castView(view, R.id.tv_call, "field 'mTvCall'");
    view = finder.findRequiredView(source, R.id.txt_reject_reason, "field 'mTvRejectReason'");
    target.mTvRejectReason = (TextView) finder.castView(view, R.id.txt_reject_reason, "field 'mTvRejectReason'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'newTV'");
    target.newTV = (TextView) finder.castView(view, R.id.tv_new, "field 'newTV'");
  }

  /**
   * Clearing each field lets the fragment drop its references to the old view tree; listeners stay
   * on those views but the views themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mTvOrderId = null;
    target.mLayoutConsultOrder = null;
    target.mLayoutCallOrFollow = null;
    target.mLayoutRejectReason = null;
    target.mLayoutConsultOrderNum = null;
    target.mTvOrderCustomerName = null;
    target.mTrOrderCustomerName = null;
    target.mTvOrderWeddingTime = null;
    target.mTrOrderWeddingTime = null;
    target.mTvOrderWeddingTime2 = null;
    target.mTrOrderWeddingTime2 = null;
    target.mTvOrderWeddingBudget = null;
    target.mTrOrderWeddingBudget = null;
    target.mTvOrderBestCallTime = null;
    target.mTrOrderBestCallTime = null;
    target.mTvOrderWeddingMoneySum = null;
    target.mTrOrderWeddingMoneySum = null;
    target.mTvOrderWeddingDeposit = null;
    target.mTrOrderWeddingDeposit = null;
    target.mTvOrderWeddingPrice = null;
    target.mTrOrderWeddingPrice = null;
    target.mImgIconCall = null;
    target.mTvCall = null;
    target.mTvRejectReason = null;
    target.newTV = null;
  }
}
