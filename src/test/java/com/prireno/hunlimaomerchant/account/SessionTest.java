/*
 * Registers a new merchant, swaps its token for one the server refuses, and checks that submitting
 * shows the expired-login dialog, opens login once it is dismissed, and ends the session.
 */
package com.prireno.hunlimaomerchant.account;

import android.app.Activity;
import android.widget.LinearLayout;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import org.junit.Test;

import static com.prireno.hunlimaomerchant.account.Screens.click;
import static com.prireno.hunlimaomerchant.account.Screens.dismissDialog;
import static org.junit.Assert.assertEquals;

/** A session key the server no longer knows, met on a screen. */
public class SessionTest extends AppTestBase {

    @Test
    public void expiredKeyOnSubmitSignsOutAndOpensLogin() {
        Activity info = Screens.register(server, "13900000009");
        // Waiting for the covers lets the screen's loading requests finish before the token is
        // changed.
        waitFor(() -> ((LinearLayout) info.findViewById(R.id.ll_default_covers)).getChildCount() > 0);
        // Only the token is replaced; the user object stays, so the app still counts as signed in
        // until the server refuses the key.
        AccountManager.getUser().token = "expired";

        click(info, R.id.btn_submit);
        waitFor(() -> "登录已过期，请重新登录".equals(dialogMessage()));
        dismissDialog();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> !AccountManager.isLogin());
    }
}
