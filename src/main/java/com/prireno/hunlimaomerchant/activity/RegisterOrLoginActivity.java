/*
 * Routes a visitor either to registration or to login. Each button first sends its own tracker
 * event, then starts RegisterActivity with the matching MerchantInfoActivity register type, or
 * starts LoginActivity. Both ways of opening this screen go through buildIntent, so every caller
 * gets the same NEW_TASK intent and may add further flags to it.
 */
package com.prireno.hunlimaomerchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.DevelopManager;

/**
 * Landing page for a visitor: four register entries, one per kind of merchant, and the login
 * entry. A long press on the logo opens the environment switch.
 */
public class RegisterOrLoginActivity extends BaseActivity {

    /**
     * The Activity is used only as a Context here. The flags come from buildIntent.
     */
    public static void start(Activity activity) {
        activity.startActivity(buildIntent(activity));
    }

    /**
     * Carries NEW_TASK, so a caller may add CLEAR_TASK to leave this screen alone in its task.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, RegisterOrLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_login);

        // Returning true marks the long press as handled, so the view does not treat it as an
        // ordinary click afterwards.
        findViewById(R.id.iv_logo).setOnLongClickListener(v -> {
            DevelopManager.showDialog(this);
            return true;
        });
        // The four register buttons follow one pattern: Event1 to Event4 in button order, each
        // paired with one REGISTER_TYPE. When adding a merchant kind, keep the event and the type
        // in step.
        findViewById(R.id.btn_register_wedding_planning).setOnClickListener(v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event1);
            RegisterActivity.start(this, MerchantInfoActivity.REGISTER_TYPE_WEDDING_PLANNING);
        });
        findViewById(R.id.btn_register_four_kings).setOnClickListener(v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event2);
            RegisterActivity.start(this, MerchantInfoActivity.REGISTER_TYPE_FOUR_KINGS);
        });
        findViewById(R.id.btn_register_hotel).setOnClickListener(v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event3);
            RegisterActivity.start(this, MerchantInfoActivity.REGISTER_TYPE_HOTEL);
        });
        findViewById(R.id.btn_register_photo).setOnClickListener(v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event4);
            RegisterActivity.start(this, MerchantInfoActivity.REGISTER_TYPE_PHOTO);
        });
        // Login uses Event5, right after the register events.
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event5);
            LoginActivity.start(this);
        });
    }
}
