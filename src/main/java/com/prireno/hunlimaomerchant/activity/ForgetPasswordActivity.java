package com.prireno.hunlimaomerchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.AccountApi;
import com.prireno.hunlimaomerchant.component.CaptchaTask;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.ValidateHelper;

import java.util.concurrent.Executors;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Password reset screen: the user enters a phone number, an SMS code and a new password. Every
 * validation message is shown in forgetRemindTV.
 */
public class ForgetPasswordActivity extends ToolbarBaseActivity {

    @Bind(R.id.et_phone_number)
    EditText phoneNumberET;

    @Bind(R.id.et_code)
    EditText codeET;

    @Bind(R.id.btn_get_code)
    TextView getCodeBtn;

    @Bind(R.id.ll_reset_password)
    LinearLayout resetPasswordLL;

    @Bind(R.id.et_reset_password)
    EditText resetPasswordET;

    @Bind(R.id.tv_forget_remind)
    TextView forgetRemindTV;

    @Bind(R.id.btn_confirm_reset)
    Button resetBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initView();

        TrackerHelper.sendScreen("忘记密码");
    }

    private void initView() {

    }

    /**
     * The trimmed number is format-checked before any request, so an invalid number shows a hint
     * and makes no network call.
     */
    @OnClick(R.id.btn_get_code)
    void getCode() {
        TrackerHelper.sendEvent(TrackerConfig.Event7);
        String phoneNumber = phoneNumberET.getText().toString().trim();
        if (ValidateHelper.isMobileNo(phoneNumber)) {
            // INVISIBLE rather than GONE keeps the hint's space, so the layout does not jump when
            // the hint is shown or hidden.
            forgetRemindTV.setVisibility(View.INVISIBLE);
            // The request runs on a new thread. ResponseTransformer unwraps the response, and
            // results return to the main thread because onNext touches getCodeBtn.
            RetrofitHelper.create(AccountApi.class).sendCode(phoneNumber).subscribeOn(Schedulers
                    .newThread()).compose(new ResponseTransformer<Boolean>()).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // The countdown on getCodeBtn starts whenever the call emits, whatever the
                    // Boolean value is.
                    new CaptchaTask(getCodeBtn).executeOnExecutor(Executors.newCachedThreadPool());
                }
            });
        } else {
            forgetRemindTV.setVisibility(View.VISIBLE);
            forgetRemindTV.setText("请输入正确的手机格式");
        }
    }

    /**
     * The reset request is sent only when checkPassword passes. Field values are read here, on the
     * main thread, before the request moves to a new thread.
     */
    @OnClick(R.id.btn_confirm_reset)
    void toResetPassword() {
        TrackerHelper.sendEvent(TrackerConfig.Event8);
        if (checkPassword()) {
            RetrofitHelper.create(AccountApi.class).resetPassword(phoneNumberET.getText()
                    .toString().trim(), codeET.getText().toString(), resetPasswordET.getText().toString())
                    .subscribeOn(Schedulers.newThread()).compose(new LoadingDialog
                            .Transformer<>(this)).compose(new ResponseTransformer<Boolean>
                    ()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>
                    () {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // On true the screen closes. On false it stays open with the entered values
                    // kept, so the user can retry.
                    if (aBoolean) {
                        Toaster.makeText(ForgetPasswordActivity.this, "修改成功", Toast
                                .LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toaster.makeText(ForgetPasswordActivity.this, "修改失败", Toast
                                .LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fields are checked in order: phone, code, password, then length. Only the first failure's
     * message is shown. Returns true only when all checks pass. Length is inclusive 6 to 12, so 5
     * characters fail and 12 pass.
     */
    private boolean checkPassword() {
        String phoneNumber = phoneNumberET.getText().toString();
        String password = resetPasswordET.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!TextUtils.isEmpty(codeET.getText().toString())) {
                if (!TextUtils.isEmpty(password)) {
                    int length = password.length();
                    if (length >= 6 && length <= 12) {
                        forgetRemindTV.setVisibility(View.INVISIBLE);
                        return true;
                    } else {
                        forgetRemindTV.setVisibility(View.VISIBLE);
                        forgetRemindTV.setText("密码必须是6-12位");
                    }
                } else {
                    forgetRemindTV.setVisibility(View.VISIBLE);
                    forgetRemindTV.setText("请输入新密码");
                }
            } else {
                forgetRemindTV.setVisibility(View.VISIBLE);
                forgetRemindTV.setText("请输入验证码");
            }
        } else {
            forgetRemindTV.setVisibility(View.VISIBLE);
            forgetRemindTV.setText("请输入手机号码");
        }
        return false;
    }
}
