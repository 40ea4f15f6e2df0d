/*
 * start() puts the comment (as a Serializable extra) and the image position into the intent.
 * onCreate reads both back and passes the images, the name, the grade with a "分" suffix, and the
 * text to showComment.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prireno.hunlimaomerchant.model.Comment;

/**
 * 用户评价大图模式 (opened from UserCommentActivity)
 */
public class CommentDetailActivity extends BaseCommentDetailActivity {

    public static void start(Context context, Comment comment, int position) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment", comment);
        // Index of the image in the comment's image list that the pager opens on.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Comment comment = (Comment) getIntent().getSerializableExtra("comment");
        // The position falls back to 0 when the extra is absent.
        showComment(comment.getImages(), getIntent().getIntExtra("position", 0),
                comment.getShowName(), comment.getTotalGrade() + "分", comment.getContent());
    }
}
