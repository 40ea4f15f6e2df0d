/*
 * Fills the base home screen for wedding-human merchants. addEntries registers three entries, each
 * of which logs its tracker event before opening its activity. trackHdd reports a fourth event.
 * The screen name is sent each time the fragment becomes visible.
 */
package com.prireno.hunlimaomerchant.fragment;

import com.prireno.hunlimaomerchant.activity.MerchantInfoActivity;
import com.prireno.hunlimaomerchant.activity.WeddingHumanServiceActivity;
import com.prireno.hunlimaomerchant.activity.WeddingHumanWorkActivity;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;

/**
 * 首页（婚礼人）: services, works and the merchant information.
 */
public class WeddingHumanHomeFragment extends BaseHomeFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint also arrives with false when the page leaves view, so only the visible case
        // counts as a screen view.
        if (isVisibleToUser) {
            TrackerHelper.sendScreen("首页（婚礼人）");
        }
    }

    @Override
    protected void addEntries() {
        addEntry("我的套餐", v -> {
            // The event is sent before start, so it is logged even if opening the activity fails.
            TrackerHelper.sendEvent(TrackerConfig.Event17);
            WeddingHumanServiceActivity.start(getActivity());
        });
        addEntry("我的作品", v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event18);
            WeddingHumanWorkActivity.start(getActivity());
        });
        // Without a model, the merchant info screen loads the mall profile itself.
        addEntry("商家信息", v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event20);
            MerchantInfoActivity.start(getActivity());
        });
    }

    @Override
    protected void trackHdd() {
        TrackerHelper.sendEvent(TrackerConfig.Event19);
    }
}
