/*
 * Binds TradeMessageDetailFragment to its layout for ButterKnife. bind looks up each required view
 * id in source, casts it to the declared field type and assigns it straight onto the target, so
 * those fields cannot be private. It also routes clicks on rl_call to onCallCustomer. unbind
 * clears the same eight view fields, while the click listener stays attached to its view.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class TradeMessageDetailFragment$$ViewBinder<T extends TradeMessageDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted field name is used in
    // that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTV'");
    // castView converts the found View to the field's type and reports the id and field name if
    // the cast fails.
    target.titleTV = finder.castView(view, R.id.tv_title, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'newTV'");
    target.newTV = finder.castView(view, R.id.tv_new, "field 'newTV'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'orderIdTV'");
    target.orderIdTV = finder.castView(view, R.id.tv_order_id, "field 'orderIdTV'");
    view = finder.findRequiredView(source, R.id.tv_order_customer_name, "field 'orderCustomerNameTV'");
    target.orderCustomerNameTV = finder.castView(view, R.id.tv_order_customer_name, "field 'orderCustomerNameTV'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'orderTimeTV'");
    target.orderTimeTV = finder.castView(view, R.id.tv_order_time, "field 'orderTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_order_entrance, "field 'orderEntranceTV'");
    target.orderEntranceTV = finder.castView(view, R.id.tv_order_entrance, "field 'orderEntranceTV'");
    view = finder.findRequiredView(source, R.id.tr_order_remark, "field 'orderRemarkTR'");
    target.orderRemarkTR = finder.castView(view, R.id.tr_order_remark, "field 'orderRemarkTR'");
    view = finder.findRequiredView(source, R.id.tv_order_remark, "field 'orderRemarkTV'");
    target.orderRemarkTV = finder.castView(view, R.id.tv_order_remark, "field 'orderRemarkTV'");
    // The same required lookup applies to the click target, so a layout without rl_call fails
    // binding.
    view = finder.findRequiredView(source, R.id.rl_call, "method 'onCallCustomer'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap triggers onCallCustomer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallCustomer();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the fragment's references to the views.
    target.titleTV = null;
    target.newTV = null;
    target.orderIdTV = null;
    target.orderCustomerNameTV = null;
    target.orderTimeTV = null;
    target.orderEntranceTV = null;
    target.orderRemarkTR = null;
    target.orderRemarkTV = null;
  }
}
