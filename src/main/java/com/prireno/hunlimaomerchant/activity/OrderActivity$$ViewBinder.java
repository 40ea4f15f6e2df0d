/*
 * Attaches OrderActivity's views once its layout is set. bind looks up the search frame, the order
 * list and the swipe-refresh layout by id and stores each one on the target's fields. It also
 * gives the search frame a debounced click listener that calls toSearch. unbind clears the same
 * three fields so the activity's views can be released.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, so the bound layout must
        // contain all three ids.
        view = finder.findRequiredView(source, R.id.fl_search, "field 'searchFL' and method 'toSearch'");
        target.searchFL = finder.castView(view, R.id.fl_search, "field 'searchFL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.rv_order, "field 'orderRV'");
        target.orderRV = finder.castView(view, R.id.rv_order, "field 'orderRV'");
        view = finder.findRequiredView(source, R.id.swipe_order, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_order, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.searchFL = null;
        target.orderRV = null;
        target.swipeRefreshLayout = null;
    }
}
