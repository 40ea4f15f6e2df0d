/*
 * Opens a hotel comment's pictures in the large-picture view of the base comment screen, starting
 * at the tapped one. start packs the comment and position into the intent, and onCreate reads them
 * back, passes the images, name, grade and text to showComment, then sends a tracking event with
 * the signed-in user's hotel id.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.HotelComment;

/**
 * 酒店评价大图模式
 */
public class HotelCommentDetailActivity extends BaseCommentDetailActivity {

    public static void start(Context context, HotelComment comment, int position) {
        Intent intent = new Intent(context, HotelCommentDetailActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotelComment comment = (HotelComment) getIntent().getSerializableExtra("comment");
        // The grade gets the 分 suffix, so a grade of 5 shows as "5分". A missing position extra
        // falls back to 0, the first picture.
        showComment(comment.images, getIntent().getIntExtra("position", 0),
                comment.showName, comment.totalGrade + "分", comment.content);
        TrackerHelper.sendEvent(TrackerConfig.Event78, "酒店ID", AccountManager.getUser().relatedHotelId + "");
    }
}
