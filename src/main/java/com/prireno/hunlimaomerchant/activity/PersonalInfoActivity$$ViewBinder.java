/*
 * Binds PersonalInfoActivity's six view fields from the given source and wires the avatar,
 * nickname and number rows to their click methods. Each lookup goes through the Finder, which
 * throws with the quoted field and method description when the id is absent, and castView casts to
 * the field's type. The click listeners debounce, so a second tap before the first is handled is
 * dropped. unbind clears the same six fields so the activity no longer holds the views.
 */
package com.prireno.hunlimaomerchant.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.widget.AvatarImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup feeds both the field and the click listener, since the same row is both.
    view = finder.findRequiredView(source, R.id.ll_Avatar, "field 'avatarLL' and method 'toModifyAvatar'");
    target.avatarLL = finder.castView(view, R.id.ll_Avatar, "field 'avatarLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toModifyAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'nicknameLL' and method 'toModifyNickname'");
    target.nicknameLL = finder.castView(view, R.id.ll_nickname, "field 'nicknameLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toModifyNickname();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_number, "field 'numberLL' and method 'toModifyNumber'");
    target.numberLL = finder.castView(view, R.id.ll_number, "field 'numberLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toModifyNumber();
      }
    });
    // These three views are only displayed, so they get no listener.
    target.editedAvatarSDV = finder.castView(finder.findRequiredView(source, R.id.iv_edited_avatar, "field 'editedAvatarSDV'"), R.id.iv_edited_avatar, "field 'editedAvatarSDV'");
    target.editedNicknameTV = finder.castView(finder.findRequiredView(source, R.id.tv_edited_nickname, "field 'editedNicknameTV'"), R.id.tv_edited_nickname, "field 'editedNicknameTV'");
    target.editedNumberTV = finder.castView(finder.findRequiredView(source, R.id.tv_edited_number, "field 'editedNumberTV'"), R.id.tv_edited_number, "field 'editedNumberTV'");
  }

  @Override public void unbind(T target) {
    target.avatarLL = null;
    target.nicknameLL = null;
    target.numberLL = null;
    target.editedAvatarSDV = null;
    target.editedNicknameTV = null;
    target.editedNumberTV = null;
  }
}
