package com.prireno.hunlimaomerchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.helper.MerchantInfoHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Launcher: restores the session and opens the screen the merchant belongs on.
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Starts the app afresh: NEW_TASK with CLEAR_TASK empties the current task.
     */
    public static Intent buildClearIntent(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private boolean isNavigated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // An approved merchant is emitted from the cache first and again once the token is
        // verified; only the first one routes. The subscription is not bound to this screen, so
        // the verification still runs (and may sign out) after it has finished.
        AccountManager.autoLogin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    if (isNavigated) return;
                    isNavigated = true;
                    if (user == null) {
                        RegisterOrLoginActivity.start(this);
                    } else {
                        MerchantInfoHelper.loginNavigate(this, user);
                    }
                    finish();
                }, Throwable::printStackTrace);
    }
}
