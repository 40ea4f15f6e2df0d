/*
 * Shows the current account's avatar, name and phone, with a tappable row for each. The annotated
 * fields are filled by PersonalInfoActivity$$ViewBinder, and initView reads them, so it must run
 * after the views are bound.
 */
package com.prireno.hunlimaomerchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.prireno.hunlimaomerchant.widget.AvatarImageView;

public class PersonalInfoActivity extends ToolbarBaseActivity {

    /**
     * Field names must match the ones the ViewBinder assigns and unbind clears.
     */
    @Bind(R.id.ll_Avatar)
    LinearLayout avatarLL;
    @Bind(R.id.ll_nickname)
    LinearLayout nicknameLL;
    @Bind(R.id.ll_number)
    LinearLayout numberLL;
    @Bind(R.id.iv_edited_avatar)
    AvatarImageView editedAvatarSDV;
    @Bind(R.id.tv_edited_nickname)
    TextView editedNicknameTV;
    @Bind(R.id.tv_edited_number)
    TextView editedNumberTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initView();
    }

    private void initView() {
        UserModel userModel = AccountManager.getUser();
        // The avatar loads only when the user has one; otherwise the view keeps its layout
        // default. Name and phone are set even when empty.
        if (!TextUtils.isEmpty(userModel.avatar)) {
            editedAvatarSDV.displayUser(userModel);
        }
        editedNicknameTV.setText(userModel.name);
        editedNumberTV.setText(userModel.phone);
    }

    @OnClick(R.id.ll_Avatar)
    void toModifyAvatar() {

    }

    @OnClick(R.id.ll_nickname)
    void toModifyNickname() {

    }

    @OnClick(R.id.ll_number)
    void toModifyNumber() {

    }
}
