/*
 * Runs the merchant sign-up screen, which checks the mobile number format before requesting a
 * captcha or signing up. While the user types, it checks whether an 11-character entry is already
 * registered, and it opens an agreement page chosen per environment. onCreate binds the views,
 * hooks the account field's watcher, registers with RegisterBus and reads the register type that a
 * successful sign-up passes to MerchantInfoActivity. onDestroy cancels the latest existence check.
 */
package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalnelix.lib.util.Toaster;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.AccountApi;
import com.prireno.hunlimaomerchant.bus.RegisterBus;
import com.prireno.hunlimaomerchant.component.CaptchaTask;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.ValidateHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends ToolbarBaseActivity implements TextWatcher {

  /**
   * The fields are not private because the generated binder in this package assigns them directly.
   */
  @Bind(R.id.tv_get_captcha) TextView mTvGetCaptcha;
  @Bind(R.id.et_account) EditText mEtAccount;
  @Bind(R.id.et_password) EditText mEtPassword;
  @Bind(R.id.et_captcha) EditText mEtCaptcha;
  @Bind(R.id.tv_account_validate_result) TextView mTvValidateResult;

  private AlertDialog mPhoneExistDialog;
  private int mRegisterType;
  /**
   * Holds the most recent phone-existence check so that onDestroy can cancel it.
   */
  private Subscription mPhoneExistSubscription;

  public static void start(Context context) {
    context.startActivity(buildIntent(context));
  }

  /**
   * The "type" key must match the key read in onCreate; start(Context) and buildIntent send no
   * type.
   */
  public static void start(Context context, int type) {
    Intent intent = new Intent(context, RegisterActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  public static Intent buildIntent(Context context) {
    return new Intent(context, RegisterActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_new);
    // The binding must come first, because mEtAccount is null until ButterKnife fills it.
    ButterKnife.bind(this);
    mEtAccount.addTextChangedListener(this);
    // RegisterSuccessActivity uses the same bus and then clears its behaviour.
    RegisterBus.getInstance().autoObserveAndFinish(this, RegisterSuccessActivity.class);
    TrackerHelper.sendScreen("注册");
    // The type is -1 when the activity was opened without a "type" extra.
    mRegisterType = getIntent().getIntExtra("type", - 1);
  }

  /**
   * Dispatches by view id. The captcha and register branches first reject a malformed number by
   * showing the message in mTvValidateResult and returning before any request is made.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_get_captcha:
        TrackerHelper.sendEvent(TrackerConfig.Event9);
        if ( !ValidateHelper.isMobileNo(mEtAccount.getText().toString())) {
          mTvValidateResult.setText("请输入正确的手机格式");
          mTvValidateResult.setVisibility(View.VISIBLE);
          return;
        }
        mTvValidateResult.setVisibility(View.GONE);

        // The captcha button is disabled before the request so that repeated taps cannot send more
        // requests. It is re-enabled only in the error handler, so the user can retry.
        Observable.just(true).doOnNext(aBoolean -> {
          mTvGetCaptcha.setEnabled(false);
        }).flatMap(aBoolean -> AccountManager.getCaptcha(mEtAccount.getText().toString(),
            "Register")).subscribe(result -> {
          // On success the still-disabled button is handed to CaptchaTask.
          CaptchaTask captchaTask = new CaptchaTask(mTvGetCaptcha);
          captchaTask.execute();
        }, throwable -> {
          mTvGetCaptcha.setEnabled(true);
          throwable.printStackTrace();
        });

        break;
      case R.id.btn_register:
        TrackerHelper.sendEvent(TrackerConfig.Event10);
        if ( !ValidateHelper.isMobileNo(mEtAccount.getText().toString())) {
          mTvValidateResult.setText("请输入正确的手机格式");
          mTvValidateResult.setVisibility(View.VISIBLE);
          return;
        }
        mTvValidateResult.setVisibility(View.GONE);

        // Inputs are trimmed here. Results are observed on the main thread because the handler
        // shows a toast and starts an activity; failures are logged and shown as a toast.
        AccountManager.signUp(mEtAccount.getText().toString().trim(),
            mEtPassword.getText().toString().trim(), mEtCaptcha.getText().toString().trim())
            .compose(new LoadingDialog.Transformer<>(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
              Toaster.show(this, "注册成功");
              // The signup result and the type read in onCreate go to the merchant-info screen,
              // and finish() removes the form from the back stack.
              MerchantInfoActivity.start(this, result, mRegisterType);
              finish();
            }, throwable -> {
              throwable.printStackTrace();
              Toaster.show(this, "注册失败");
            });
        break;
      case R.id.tv_business_agreement:

        // The agreement page address depends on the environment reported by DevelopManager.
        String health_url = "";
        switch (DevelopManager.getEnvironment()) {
          case develop:
            health_url = "http://192.168.2.11/merchant/html/agreement.html";
            break;
          case staging:
            health_url = "http://staging.merchant-app.example:5556/merchant/html/agreement.html";
            break;
          case normal:
            health_url = "http://merchant.merchant-app.example/html/agreement.html";
            break;
        }

        WebActivity.start(this, health_url);
        break;
    }
  }

  /**
   * Required by TextWatcher; only afterTextChanged does any work.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Once a full mobile number is typed, check whether it is already registered
    if (s.length() == 11) {
      // Only an entry of exactly 11 characters triggers the check; 10 or 12 do not. The request
      // runs on a new thread and the result comes back on the main thread because it may show a
      // dialog. Errors are ignored, so a failed check shows nothing.
      mPhoneExistSubscription = RetrofitHelper.create(AccountApi.class)
          .isPhoneExist(s.toString())
          .subscribeOn(Schedulers.newThread())
          .compose(new ResponseTransformer<>())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(isExist -> {
            if (isExist) {
              showPhoneExistTips();
            }
          }, e -> {
          });
    }
  }

  @Override protected void onDestroy() {
    // Cancelling the check stops a late result from showing a dialog on a destroyed activity.
    if (mPhoneExistSubscription != null) {
      mPhoneExistSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  /**
   * The dialog is built on first use and reused after that. Its login button opens LoginActivity
   * without finishing this screen, and both buttons dismiss the dialog.
   */
  private void showPhoneExistTips() {
    if (mPhoneExistDialog == null) {
      mPhoneExistDialog = new AlertDialog.Builder(this).setMessage("你已注册了商家账号，是否登录？")
          .setPositiveButton("登录", (dialog, which) -> {
            LoginActivity.start(this);
            mPhoneExistDialog.dismiss();
          })
          .setNegativeButton("取消", ((dialog, which) -> {
            mPhoneExistDialog.dismiss();
          }))
          .create();
    }
    mPhoneExistDialog.show();
  }
}
