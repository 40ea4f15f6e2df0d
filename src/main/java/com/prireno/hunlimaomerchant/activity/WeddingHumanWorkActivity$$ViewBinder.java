/*
 * Connects the activity's layout to its fields. bind looks up the tab strip, the pager and the
 * shadow view by id and stores them on the target. It also hooks one click on the shadow, and
 * unbind later clears the three fields. bind must run after the layout holding these ids is in
 * place.
 */
package com.prireno.hunlimaomerchant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalnelix.lib.view.PagerTabView;
import com.prireno.hunlimaomerchant.R;

public class WeddingHumanWorkActivity$$ViewBinder<T extends WeddingHumanWorkActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is absent, so a layout without any one of these views
        // fails here rather than leaving a null field.
        View view = (View) finder.findRequiredView(source, R.id.tab, "field 'tabView'");
        target.tabView = (PagerTabView) finder.castView(view, R.id.tab, "field 'tabView'");
        view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
        view = (View) finder.findRequiredView(source, R.id.view_shadow, "field 'shadow' and method 'hideCategoryWindow'");
        target.shadow = view;
        // DebouncingOnClickListener drops clicks that come too close after one it just handled, so
        // a quick double tap calls hideCategoryWindow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.hideCategoryWindow();
            }
        });
    }

    /**
     * Only the fields are nulled. The click listener set in bind stays on the shadow view, and it
     * still points at the target.
     */
    public void unbind(T target) {
        target.tabView = null;
        target.pager = null;
        target.shadow = null;
    }
}
