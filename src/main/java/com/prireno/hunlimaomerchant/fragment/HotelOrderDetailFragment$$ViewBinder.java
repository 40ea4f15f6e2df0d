/*
 * Connects HotelOrderDetailFragment's view fields to the views of an inflated layout, and detaches
 * them again. bind looks up each id in source through the finder, casts the view to the field's
 * declared type and stores it on the target. It also attaches the click handler of the call row.
 * unbind sets the same 25 fields back to null, so the target holds no views once its view
 * hierarchy is gone. bind has to run before the target touches any of these fields, and unbind
 * after it stops using them.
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
 * Sits in the fragment's package because the bound fields have package access, and this class
 * writes them directly.
 */
public class HotelOrderDetailFragment$$ViewBinder<T extends HotelOrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView or setOnClickListener.
    View view;
    // findRequiredView throws an exception quoting the description string when the id is absent
    // from source. A layout missing any of these ids therefore stops binding at that point instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    // castView takes its target type from the assignment. If the layout holds a view of another
    // class, binding fails with the same description in the message.
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'mTvSubtitle'");
    target.mTvSubtitle = finder.castView(view, R.id.tv_subtitle, "field 'mTvSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_customer_name, "field 'mTvOrderCustomerName'");
    target.mTvOrderCustomerName = finder.castView(view, R.id.tv_order_customer_name, "field 'mTvOrderCustomerName'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_time, "field 'mTvOrderWeddingTime'");
    target.mTvOrderWeddingTime = finder.castView(view, R.id.tv_order_wedding_time, "field 'mTvOrderWeddingTime'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_budget, "field 'mTvOrderWeddingBudget'");
    target.mTvOrderWeddingBudget = finder.castView(view, R.id.tv_order_wedding_budget, "field 'mTvOrderWeddingBudget'");
    view = finder.findRequiredView(source, R.id.tv_order_best_call_time, "field 'mTvOrderBestCallTime'");
    target.mTvOrderBestCallTime = finder.castView(view, R.id.tv_order_best_call_time, "field 'mTvOrderBestCallTime'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_money_sum, "field 'mTvOrderWeddingMoneySum'");
    target.mTvOrderWeddingMoneySum = finder.castView(view, R.id.tv_order_wedding_money_sum, "field 'mTvOrderWeddingMoneySum'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_deposit, "field 'mTvOrderWeddingDeposit'");
    target.mTvOrderWeddingDeposit = finder.castView(view, R.id.tv_order_wedding_deposit, "field 'mTvOrderWeddingDeposit'");
    view = finder.findRequiredView(source, R.id.tv_order_wedding_price, "field 'mTvOrderWeddingPrice'");
    target.mTvOrderWeddingPrice = finder.castView(view, R.id.tv_order_wedding_price, "field 'mTvOrderWeddingPrice'");
    view = finder.findRequiredView(source, R.id.img_icon_call, "field 'mImgIconCall'");
    target.mImgIconCall = finder.castView(view, R.id.img_icon_call, "field 'mImgIconCall'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'mTvCall'");
    target.mTvCall = finder.castView(view, R.id.tv_call, "field 'mTvCall'");
    // The description names both the field and the click method because this one view serves both,
    // so a missing rl_call reports both uses.
    view = finder.findRequiredView(source, R.id.rl_call, "field 'mRlCall' and method 'onCallCustomer'");
    // The cast result goes to the field, while the listener below is set on the uncast view; both
    // are the same object.
    target.mRlCall = finder.castView(view, R.id.rl_call, "field 'mRlCall'");
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // quick double tap calls onCallCustomer only once. The anonymous class captures target, so the
    // listener keeps the fragment reachable for as long as the view lives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallCustomer();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_check_consult_order, "field 'mLayoutCheckConsultOrder'");
    target.mLayoutCheckConsultOrder = finder.castView(view, R.id.layout_check_consult_order, "field 'mLayoutCheckConsultOrder'");
    view = finder.findRequiredView(source, R.id.layout_consult_order_num, "field 'mLayoutConsultOrderNum'");
    target.mLayoutConsultOrderNum = finder.castView(view, R.id.layout_consult_order_num, "field 'mLayoutConsultOrderNum'");
    // The table rows are bound separately from the text fields above, so the fragment can show or
    // hide a whole row, while the tv_ fields only hold the value text.
    view = finder.findRequiredView(source, R.id.tr_order_customer_name, "field 'mTrOrderCustomerName'");
    target.mTrOrderCustomerName = finder.castView(view, R.id.tr_order_customer_name, "field 'mTrOrderCustomerName'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_time, "field 'mTrOrderWeddingTime'");
    target.mTrOrderWeddingTime = finder.castView(view, R.id.tr_order_wedding_time, "field 'mTrOrderWeddingTime'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_time2, "field 'mTrOrderWeddingTime2'");
    target.mTrOrderWeddingTime2 = finder.castView(view, R.id.tr_order_wedding_time2, "field 'mTrOrderWeddingTime2'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_budget, "field 'mTrOrderWeddingBudget'");
    target.mTrOrderWeddingBudget = finder.castView(view, R.id.tr_order_wedding_budget, "field 'mTrOrderWeddingBudget'");
    view = finder.findRequiredView(source, R.id.tr_order_best_call_time, "field 'mTrOrderBestCallTime'");
    target.mTrOrderBestCallTime = finder.castView(view, R.id.tr_order_best_call_time, "field 'mTrOrderBestCallTime'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_money_sum, "field 'mTrOrderWeddingMoneySum'");
    target.mTrOrderWeddingMoneySum = finder.castView(view, R.id.tr_order_wedding_money_sum, "field 'mTrOrderWeddingMoneySum'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_deposit, "field 'mTrOrderWeddingDeposit'");
    target.mTrOrderWeddingDeposit = finder.castView(view, R.id.tr_order_wedding_deposit, "field 'mTrOrderWeddingDeposit'");
    view = finder.findRequiredView(source, R.id.tr_order_wedding_price, "field 'mTrOrderWeddingPrice'");
    target.mTrOrderWeddingPrice = finder.castView(view, R.id.tr_order_wedding_price, "field 'mTrOrderWeddingPrice'");
    // Each lookup throws on failure, so a missing id earlier in the list leaves every later field
    // unset, including this last one.
    view = finder.findRequiredView(source, R.id.tv_new, "field 'newTV'");
    target.newTV = finder.castView(view, R.id.tv_new, "field 'newTV'");
  }

  /**
   * Clears the 25 fields in the same order bind sets them, so the fragment drops its references to
   * the destroyed views. The click listener stays on the view itself and is not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mTvOrderId = null;
    target.mTvOrderCustomerName = null;
    target.mTvOrderWeddingTime = null;
    target.mTvOrderWeddingBudget = null;
    target.mTvOrderBestCallTime = null;
    target.mTvOrderWeddingMoneySum = null;
    target.mTvOrderWeddingDeposit = null;
    target.mTvOrderWeddingPrice = null;
    target.mImgIconCall = null;
    target.mTvCall = null;
    target.mRlCall = null;
    target.mLayoutCheckConsultOrder = null;
    target.mLayoutConsultOrderNum = null;
    target.mTrOrderCustomerName = null;
    target.mTrOrderWeddingTime = null;
    target.mTrOrderWeddingTime2 = null;
    target.mTrOrderWeddingBudget = null;
    target.mTrOrderBestCallTime = null;
    target.mTrOrderWeddingMoneySum = null;
    target.mTrOrderWeddingDeposit = null;
    target.mTrOrderWeddingPrice = null;
    target.newTV = null;
  }
}
