package com.prireno.hunlimaomerchant.account;

import android.app.Activity;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import stubserver.StubServer;

/** Small steps on the account screens shared by the tests of this package. */
final class Screens {
    private Screens() {
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks as a user does: one tap, then the app runs (ButterKnife ignores a second tap before that). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppTestBase.idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Dismisses the dialog shown last, as the user's 确定 does. */
    static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        AppTestBase.idle();
    }

    /** The text of the toast shown last (the app's Toaster inflates the library's toaster layout). */
    static String toast() {
        AppTestBase.idle();
        if (ShadowToast.getLatestToast() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dalnelix.lib.R.id.message)).getText().toString();
    }

    /** A wrong code for the phone: differs from the one the server issued. */
    static String wrongCode(StubServer server, String phone) {
        return "000000".equals(server.lastCode(phone)) ? "111111" : "000000";
    }

    /**
     * Taps 获取验证码 on the register screen. Its 60 s countdown runs on AsyncTask's serial executor,
     * which a device starts afresh with the process; here the countdown of an earlier test would
     * still hold it, so each test gets a fresh serial executor.
     */
    static void getCaptcha(Activity register) {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        click(register, R.id.tv_get_captcha);
    }

    /** Registers a new wedding planner through the screens and returns the merchant-information screen. */
    static Activity register(StubServer server, String phone) {
        Activity landing = AppTestBase.startApp("127.0.0.1:" + server.port());
        landing.findViewById(R.id.btn_register_wedding_planning).performClick();
        Activity register = AppTestBase.follow(landing);
        type(register, R.id.et_account, phone);
        getCaptcha(register);
        AppTestBase.waitFor(() -> server.lastCode(phone) != null);
        type(register, R.id.et_captcha, server.lastCode(phone));
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        AppTestBase.waitFor(AccountManager::isLogin);
        return AppTestBase.follow(register);
    }
}
