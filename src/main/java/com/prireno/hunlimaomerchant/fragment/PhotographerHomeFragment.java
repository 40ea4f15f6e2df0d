/*
 * Photographer version of the home tab, with schedule and comment entries. The unread comment
 * count is fetched once, when the entries are added. It fills the badge and is stored so the
 * comment screen receives it when opened for a result. When that screen returns RESULT_OK, the
 * count and the badge are both reset to zero.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prireno.hunlimaomerchant.activity.PhotoCommentActivity;
import com.prireno.hunlimaomerchant.activity.ScheduleActivity;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.PhotographerCommentManager;

/**
 * 首页（摄影师）: schedule calendar and user comments with their unread count.
 */
public class PhotographerHomeFragment extends BaseHomeFragment {
    private static final int RC_COMMENT = 1;

    private View commentEntry;
    private int unreadCount;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The screen event is sent each time the tab becomes visible, not on every creation.
        if (isVisibleToUser) {
            TrackerHelper.sendScreen("首页（摄影师）");
        }
    }

    @Override
    protected void addEntries() {
        addEntry("档期", v -> startActivity(new Intent(getActivity(), ScheduleActivity.class)));
        // Passing the fragment routes the result to this fragment's onActivityResult below.
        commentEntry = addEntry("用户评价", v -> PhotoCommentActivity.startForResult(this, unreadCount, RC_COMMENT));

        // Unlike the hotel home, this count is not asked again on resume. Only a RESULT_OK from
        // the comment screen changes it afterwards.
        PhotographerCommentManager.getUnreadCommentCount()
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(count -> {
                    unreadCount = count;
                    setEntryBadge(commentEntry, count);
                }, Throwable::printStackTrace);
    }

    @Override
    protected void trackHdd() {
        TrackerHelper.sendEvent(TrackerConfig.Event41);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK: the comment screen has shown the new comments.
        if (requestCode == RC_COMMENT && resultCode == Activity.RESULT_OK) {
            // The stored count is reset too, so reopening the comment screen passes 0.
            unreadCount = 0;
            setEntryBadge(commentEntry, 0);
        }
    }
}
