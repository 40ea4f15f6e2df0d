/*
 * Shows the registration-complete screen, whose only menu action leads back to
 * RegisterOrLoginActivity. onCreate registers this activity with RegisterBus and then clears the
 * bus's behaviour, in that order. The toolbar keeps its home button enabled but hides both the up
 * arrow and the home icon.
 */
package com.prireno.hunlimaomerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.bus.RegisterBus;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;

public class RegisterSuccessActivity extends ToolbarBaseActivity {

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, RegisterSuccessActivity.class);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_success);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    // Registration comes before clearBehavior, so this screen observes the bus before its
    // behaviour is cleared.
    RegisterBus.getInstance().autoObserveAndFinish(this);
    RegisterBus.getInstance().clearBehavior();
    TrackerHelper.sendScreen("注册完成");
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.register_success, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_return:
        TrackerHelper.sendEvent(TrackerConfig.Event13);
        // Opens the register-or-login screen and finishes this one; returning true marks the item
        // as handled.
        RegisterOrLoginActivity.start(this);
        finish();
        return true;
    }
    // Any other item falls through to the superclass.
    return super.onOptionsItemSelected(item);
  }
}
