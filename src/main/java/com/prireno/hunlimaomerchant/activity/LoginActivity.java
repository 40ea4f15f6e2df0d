/*
 * Merchant sign-in screen. On creation it prefills the last used phone number in the background.
 * The sign-in button sends the typed phone and password to AccountManager while a loading dialog
 * shows. On success it routes the user onward and closes itself; on failure it shows a toast.
 * Static helpers build launch intents, including one that clears the whole task.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.MerchantInfoHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(buildStartIntent(context));
    }

    /**
     * @param context from context
     * @return start intent
     */
    public static Intent buildStartIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent buildClearIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK discards every activity already in the task, so Back cannot
        // return to screens of a signed-out session. NEW_TASK also allows launching from a
        // non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Bind(R.id.et_phone) EditText phoneET;
    @Bind(R.id.et_password) EditText passwordET;
    @Bind(R.id.btn_sign_in) Button signInBtn;
    @Bind(R.id.tv_forget_password) TextView forgetPwdTV;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_sign_in);

        // The stored phone is read on an io thread. A null or empty value is filtered out and the
        // field stays blank. Otherwise the text is set on the main thread and focus moves to the
        // password field.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map(aBoolean -> AccountManager.getLastPhone())
                .filter(s -> !TextUtils.isEmpty(s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    phoneET.setText(s);
                    passwordET.requestFocus();
                }, Throwable::printStackTrace);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.btn_sign_in)
    public void signIn() {
        TrackerHelper.sendEvent(TrackerConfig.Event6);
        String phone = phoneET.getText().toString();
        String password = passwordET.getText().toString();
        // Field values are passed as typed, with no local checks. observeOn comes before the
        // loading transformer so the dialog work runs on the main thread.
        AccountManager.signIn(phone, password)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LoadingDialog.Transformer<>(this))
                .subscribe(userModel -> {
                    Toaster.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                    // Routed by type and status as at launch. Finishing removes sign-in from the
                    // back stack, so Back from the next screen does not return here.
                    MerchantInfoHelper.loginNavigate(this, userModel);
                    finish();
                }, throwable -> {
                    // On failure the screen stays open with its input intact, so the user can
                    // retry.
                    Toaster.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                });
    }

    @OnClick(R.id.tv_forget_password)
    public void findPassword() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }
}
