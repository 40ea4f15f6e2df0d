/*
 * Binds the comment screen's two required views, the new-comment banner and the refreshable
 * comment list, into the activity's fields. bind looks up each view by id and casts it into its
 * field; unbind sets both fields to null.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

public class HotelCommentActivity$$ViewBinder<T extends HotelCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.tv_new_comment_tips, "field 'mTvNewCommentTips'");
    target.mTvNewCommentTips = finder.castView(view, R.id.tv_new_comment_tips, "field 'mTvNewCommentTips'");
    view = finder.findRequiredView(source, R.id.rrv_comment_list, "field 'mRrvCommentList'");
    target.mRrvCommentList = finder.castView(view, R.id.rrv_comment_list, "field 'mRrvCommentList'");
  }

  @Override
  public void unbind(T target) {
    target.mTvNewCommentTips = null;
    target.mRrvCommentList = null;
  }
}
