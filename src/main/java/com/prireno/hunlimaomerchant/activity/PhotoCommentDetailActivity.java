/*
 * Full-screen view of one photographer comment's images. start packs the comment and a starting
 * image index into the intent, and onCreate reads them back and hands the images, display name,
 * grade as "N分" and text to the base class's showComment. Each fold or unfold of the text sends
 * one of two tracker events, chosen by the new state.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.model.PhotoComment;

/**
 * 用户评价大图模式
 */
public class PhotoCommentDetailActivity extends BaseCommentDetailActivity {

    public static void start(Context context, PhotoComment comment, int position) {
        Intent intent = new Intent(context, PhotoCommentDetailActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoComment comment = (PhotoComment) getIntent().getSerializableExtra("comment");
        // A missing "position" extra falls back to 0, the first image. The comment extra must be
        // present, or getImages throws.
        showComment(comment.getImages(), getIntent().getIntExtra("position", 0),
                comment.getShowName(), comment.getTotalGrade() + "分", comment.getContent());
        TrackerHelper.sendScreen("用户评价大图模式");
    }

    @Override
    protected void onCommentFold(boolean expanded) {
        TrackerHelper.sendEvent(expanded ? TrackerConfig.Event38 : TrackerConfig.Event39);
    }
}
