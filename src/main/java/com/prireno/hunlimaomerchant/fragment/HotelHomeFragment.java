/*
 * Hotel version of the home tab, with the hotel's info and comment entries. When the entries are
 * added, it fetches the hotel of the signed-in user once and shows its name and total grade on the
 * info entry. On every resume it reads the stored last-fetch time and asks HotelCommentManager for
 * the unread count, which updates both the badge and the count handed to the comment screen.
 * Tapping info shows a dialog only after the fetch has stored a hotel.
 */
package com.prireno.hunlimaomerchant.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HotelCommentActivity;
import com.prireno.hunlimaomerchant.api.HotelApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.HotelCommentManager;
import com.prireno.hunlimaomerchant.model.HotelInfoModel;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 酒店首页: the hotel's name and score, and its comments with the count of those newer than the
 * last one the comment screen fetched.
 */
public class HotelHomeFragment extends BaseHomeFragment {
    /**
     * Request code passed to HotelCommentActivity.startForResult.
     */
    private static final int RC_COMMENT = 1;

    private View infoEntry;
    private View commentEntry;
    /**
     * Stays null until fetchHotelInfo succeeds. Until then showHotelInfo ignores taps.
     */
    private HotelInfoModel hotel;
    /**
     * Latest unread count from onResume. The comment entry passes it on when it opens the comment
     * screen.
     */
    private int unreadCount;

    @Override
    protected void addEntries() {
        infoEntry = addEntry("酒店信息", v -> {
            // The hotel id is sent as the event's "酒店ID" value. Event66 and Event67 below do the
            // same.
            TrackerHelper.sendEvent(TrackerConfig.Event65, "酒店ID", getHotelId() + "");
            showHotelInfo();
        });
        commentEntry = addEntry("酒店评价", v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event66, "酒店ID", getHotelId() + "");
            HotelCommentActivity.startForResult(getActivity(), unreadCount, getHotelId(), RC_COMMENT);
        });

        // The request runs on a new thread and goes through ResponseTransformer before results
        // move to the main thread. bindToLifecycle drops the result if the fragment's lifecycle
        // has ended. Errors are only printed, which leaves the info entry without a value.
        RetrofitHelper.create(HotelApi.class)
                .fetchHotelInfo(getHotelId())
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<HotelInfoModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HotelInfoModel>bindToLifecycle())
                .subscribe(hotel -> {
                    this.hotel = hotel;
                    // Two spaces separate name and grade. For example, a grade of 4.5 shows as
                    // "<name>  4.5分".
                    setEntryValue(infoEntry, hotel.name + "  " + hotel.totalGrade + "分");
                }, Throwable::printStackTrace);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment screen stores the time of the newest comment, so the count is asked again
        // each time the home comes back.
        Date lastFetchTime = PreferenceHelper.getRxSharedPreferences(PreferenceHelper.Preferences.Sundry)
                .getObject(HotelCommentActivity.KEY_LAST_FETCH_HOTEL_TIME, new Date(0), new PreferenceHelper.DateAdapter())
                .get();
        HotelCommentManager.getUnreadCommentCount(lastFetchTime)
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(count -> {
                    unreadCount = count;
                    setEntryBadge(commentEntry, count);
                }, Throwable::printStackTrace);
    }

    @Override
    protected void trackHdd() {
        TrackerHelper.sendEvent(TrackerConfig.Event67, "酒店ID", getHotelId() + "");
    }

    /**
     * Read from the signed-in user each time it is called, not cached.
     */
    private int getHotelId() {
        return AccountManager.getUser().relatedHotelId;
    }

    private void showHotelInfo() {
        if (hotel == null) {
            return;
        }
        // The grades use %s, so any type prints through its toString. The counts use %d and must
        // be integer types, or String.format throws IllegalFormatConversionException.
        String text = String.format("总评分：%1$s分\n环境：%2$s分\n菜品：%3$s分\n服务：%4$s分\n点评：%5$d条\n关注：%6$d\n浏览：%7$d\n咨询单：%8$d",
                hotel.totalGrade, hotel.environmentGrade, hotel.foodGrade, hotel.serviceGrade,
                hotel.commentCount, hotel.followCount, hotel.viewCount, hotel.consultOrderCount);
        // The only button is 确定. Its null listener just closes the dialog.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(hotel.name)
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show();
    }
}
