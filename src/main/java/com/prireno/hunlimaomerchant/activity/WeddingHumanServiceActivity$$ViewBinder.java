/*
 * Connects WeddingHumanServiceActivity's layout to its fields for ButterKnife. bind looks up the
 * tab strip, the pager and the shadow view by resource id in the given source and stores them on
 * the target, then makes a click on the shadow call hideCategoryWindow. unbind clears the same
 * three fields, so the views must be bound again before they are used.
 */
package com.prireno.hunlimaomerchant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalnelix.lib.view.PagerTabView;
import com.prireno.hunlimaomerchant.R;

public class WeddingHumanServiceActivity$$ViewBinder<T extends WeddingHumanServiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView raises an error naming the described field when the id is absent, and
        // castView does the same when the view has the wrong type.
        target.tabView = (PagerTabView) finder.castView((View) finder.findRequiredView(source, R.id.tab, "field 'tabView'"), R.id.tab, "field 'tabView'");
        target.pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
        // The description names both the field and the click method because this single lookup
        // serves both of them.
        View view = (View) finder.findRequiredView(source, R.id.view_shadow, "field 'shadow' and method 'hideCategoryWindow'");
        target.shadow = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // on the shadow triggers hideCategoryWindow only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideCategoryWindow();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After unbind, these fields are null until bind runs again, so any later code that reads
        // them must allow for null.
        target.tabView = null;
        target.pager = null;
        target.shadow = null;
    }
}
