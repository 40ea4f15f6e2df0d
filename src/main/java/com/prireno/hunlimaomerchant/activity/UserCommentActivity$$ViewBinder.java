/*
 * Binds UserCommentActivity's new-comment tip and comment list to their view ids, casting each
 * view to its field's type, and sets both fields back to null on unbind.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

public class UserCommentActivity$$ViewBinder<T extends UserCommentActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView looks the view up by id and passes the field description for its error
        // message; castView then casts it to the field's type.
        view = (View) finder.findRequiredView(source, R.id.tv_new_comment_tips, "field 'mTvNewCommentTips'");
        target.mTvNewCommentTips = (TextView) finder.castView(view, R.id.tv_new_comment_tips, "field 'mTvNewCommentTips'");
        view = (View) finder.findRequiredView(source, R.id.rrv_comment_list, "field 'mRrvCommentList'");
        target.mRrvCommentList = (RefreshRecyclerView) finder.castView(view, R.id.rrv_comment_list, "field 'mRrvCommentList'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from keeping the views after unbind.
        target.mTvNewCommentTips = null;
        target.mRrvCommentList = null;
    }
}
