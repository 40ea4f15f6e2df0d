/*
 * Fills an OrderViewHolder's location, status, couple and date TextViews from a row view, and
 * unbind nulls them again. bind finds each id in source and casts the view onto the matching
 * field. The holder's constructor calls ButterKnife.bind, so this runs on every construction, and
 * any row layout passed in needs all four ids.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;

public class OrderActivity$OrderAdapter$OrderViewHolder$$ViewBinder<T extends OrderActivity.OrderAdapter.OrderViewHolder>
        implements ButterKnife.ViewBinder<T> {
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
        target.locationTV = null;
        target.statusTV = null;
        target.coupleTV = null;
        target.dateTV = null;
    }
}
