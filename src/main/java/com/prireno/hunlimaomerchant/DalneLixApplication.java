package com.prireno.hunlimaomerchant;

import com.dalnelix.lib.LibApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.prireno.hunlimaomerchant.helper.ActivityHelper;
import com.prireno.hunlimaomerchant.helper.GrowingHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.helper.UmengMessageHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

/**
 * Sets up, in order: activity tracking, the environment (and with it Retrofit), the account
 * actions, tracking, push, GrowingIO and Fresco.
 */
public class DalneLixApplication extends LibApplication {

    public static DalneLixApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        ActivityHelper.register(this);
        DevelopManager.init();
        AccountManager.init();
        TrackerHelper.init(this);
        UmengMessageHelper.init();
        GrowingHelper.init(this);
        Fresco.initialize(this);
    }
}
