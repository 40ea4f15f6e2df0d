/*
 * Lets the user change the current account's password. On confirm, checkPassword validates the
 * three inputs and writes any problem into the reminder text. Only when it passes is the change
 * request sent with the account's phone, the old password and the confirmed new one, composed with
 * LoadingDialog.Transformer. A -1000 response code puts the server's message in the reminder text.
 * The boolean result then chooses between a success toast that closes the screen and a failure
 * toast.
 */
package com.prireno.hunlimaomerchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.AccountApi;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends ToolbarBaseActivity {

    @Bind(R.id.et_old_password)
    EditText oldPasswordET;
    @Bind(R.id.et_new_password)
    EditText newPasswordET;
    @Bind(R.id.et_confirm_password)
    EditText confirmPasswordET;
    @Bind(R.id.btn_confirm_modify)
    Button confirmModifyBtn;
    //更改密码错误提示
    @Bind(R.id.tv_remind)
    TextView remindTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        TrackerHelper.sendScreen("修改密码");
    }

    @OnClick(R.id.btn_confirm_modify)
    void confirmModifyPassword() {
        // Nothing is sent when validation fails; the reason is already shown in remindTV.
        if (checkPassword()) {
            RetrofitHelper.create(AccountApi.class)
                    .modifyPassword(
                            AccountManager.getUser().phone,
                            oldPasswordET.getText().toString(),
                            confirmPasswordET.getText().toString())
                    .subscribeOn(Schedulers.newThread())
                    .compose(new LoadingDialog.Transformer<>(this))
                    .doOnNext(baseModel -> {
                        // Only this code copies the server's message into the reminder text; other
                        // codes leave it unchanged and fall through to the result.
                        if (baseModel.getCode() == -1000) {
                            remindTV.setText(baseModel.getMessage());
                        }
                    })
                    .map(baseModel -> baseModel.getResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toaster.makeText(ModifyPasswordActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(aBoolean){
                                Toaster.makeText(ModifyPasswordActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                // The screen closes only after a true result, so a failed attempt
                                // leaves the typed passwords in place for another try.
                                ModifyPasswordActivity.this.finish();
                            }else{
                                Toaster.makeText(ModifyPasswordActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * Checks run in a fixed order: old, new, confirm, then whether they match. The first failure
     * decides the message, so an empty old password shows the enter-old-password prompt even when
     * the others are empty too. It returns true and clears the reminder only when all three are
     * non-empty and new equals confirm. Because the text is not trimmed, spaces count as content.
     */
    private boolean checkPassword() {
        if (!TextUtils.isEmpty(oldPasswordET.getText().toString())) {
            if (!TextUtils.isEmpty(newPasswordET.getText().toString())) {
                if (!TextUtils.isEmpty(confirmPasswordET.getText().toString())) {
                    if (newPasswordET.getText().toString().equals(confirmPasswordET.getText().toString())) {
                        remindTV.setText("");
                        return true;
                    } else {
                        remindTV.setText("两次密码输入不一致");
                    }
                } else {
                    remindTV.setText("请再次输入密码");
                }
            } else {
                remindTV.setText("请输入新密码");
            }
        } else {
            remindTV.setText("请输入原密码");
        }

        return false;
    }
}
