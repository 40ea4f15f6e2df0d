/*
 * Drives the signed-in home screen through its personal-info and settings entries, checking what
 * each opened screen shows and does. Each test signs in as a seeded merchant with signInAs and
 * uses open or entry to get the Intent a tapped view started. It then launches that Intent and
 * reads the screen's visible texts in layout order. Message counts, toasts, sign-out and server
 * replies arrive asynchronously, so those checks poll with waitFor, while idle() after a click
 * lets the main thread finish the click's work first.
 */
package com.prireno.hunlimaomerchant.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.ModifyPasswordActivity;
import com.prireno.hunlimaomerchant.activity.RegisterOrLoginActivity;
import com.prireno.hunlimaomerchant.activity.SettingsActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MessageModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.prireno.hunlimaomerchant.home.HomeTest.entry;
import static com.prireno.hunlimaomerchant.home.HomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home's settings and personal-info entries and the screens behind them. */
public class SettingsTest extends AppTestBase {

    @Test
    public void personalInfoShowsTheSignedInMerchant() {
        // HOTEL doubles as the expected phone row below, so the screen must show the signed-in
        // account's own login phone.
        Activity home = signInAs(HOTEL);

        // open yields the Intent the tapped row started without running it; launch then creates
        // that screen so its views can be read.
        Activity info = launch(open(home.findViewById(R.id.ll_user)));

        // texts collects every text in the window in layout order, so this pins both the labels
        // and the order in which they appear.
        assertEquals(Arrays.asList("个人信息", "头像", "名称", "锦江婚宴酒店", "手机号", HOTEL), texts(info.getWindow().getDecorView()));
    }

    @Test
    public void settingsShowsTheVersionAndOpensFeedbackAndChangePassword() {
        Activity settings = openSettings(WEDDING_HUMAN);

        assertEquals(Arrays.asList("设置", "检查更新", "v1.0.0", "修改密码", "意见反馈", "清除缓存", "退出登录"),
                texts(settings.getWindow().getDecorView()));
        // Feedback goes to a web page: WebActivity receives the page address and the toolbar title
        // as the "url" and "title" extras.
        Intent feedback = open(settings.findViewById(R.id.tv_feedback));
        assertEquals(WebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("http://form.mikecrm.com/lBrGnn", feedback.getStringExtra("url"));
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        // Only the target of change-password is checked here; the change itself is covered by the
        // last test.
        assertEquals(ModifyPasswordActivity.class.getName(), open(settings.findViewById(R.id.ll_modifyPwd)).getComponent().getClassName());
    }

    @Test
    public void clearCacheFetchesEveryMessageAgain() {
        Activity home = signInAs(PHOTO);
        TextView unread = (TextView) home.findViewById(R.id.tv_message_unread);
        // The PHOTO account's first fetch yields 5 unread; waiting for "5" ensures the Message
        // table is filled before it is emptied.
        waitFor(() -> "5".equals(unread.getText().toString()));
        // get returns every stored Message row and delete removes them all, so the badge has
        // nothing unread left and must hide.
        SQLiteHelper.delete(SQLiteHelper.Table.Message, SQLiteHelper.get(SQLiteHelper.Table.Message, MessageModel.class));
        waitFor(() -> unread.getVisibility() == View.GONE);

        Activity settings = launch(open(entry(home, "设置")));
        settings.findViewById(R.id.tv_clean).performClick();

        waitFor(() -> "已清除缓存".equals(toastText()));
        // The badge returns only once clearing the cache has triggered a new fetch that refilled
        // the table.
        waitFor(() -> "5".equals(unread.getText().toString()) && unread.getVisibility() == View.VISIBLE);
        // 7 stored rows against 5 unread shows the refetch restores read messages too, not just
        // the unread ones.
        assertEquals(7, SQLiteHelper.get(SQLiteHelper.Table.Message, MessageModel.class).size());
    }

    @Test
    public void logOutEndsTheSessionAndOpensRegisterOrLogin() {
        Activity settings = openSettings(PHOTO);

        settings.findViewById(R.id.tv_exit_login).performClick();
        // Tapping the exit row only asks for confirmation; nothing is signed out until the
        // positive button is tapped.
        assertEquals("退出当前账号？", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sign-out finishes asynchronously, so the test polls AccountManager.isLogin instead of
        // asserting right after the click.
        waitFor(() -> !AccountManager.isLogin());

        Intent next = nextStarted();
        assertEquals(RegisterOrLoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so Back from the login screen cannot
        // return to the signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void changePasswordShowsTheServerMessageForAWrongOldPasswordThenChangesIt() {
        Activity settings = openSettings(HOTEL);
        Activity modify = launch(open(settings.findViewById(R.id.ll_modifyPwd)));
        TextView remind = (TextView) modify.findViewById(R.id.tv_remind);

        // Mismatched new and confirm values: the reminder is already set when fill returns, so no
        // wait is needed.
        fill(modify, PASSWORD, "654321", "654322");
        assertEquals("两次密码输入不一致", remind.getText().toString());
        fill(modify, "wrong", "654321", "654321");
        // A wrong old password is only known after the server answers, so wait; its refusal text
        // goes into the same reminder view.
        waitFor(() -> "原密码错误".equals(remind.getText().toString()));
        assertFalse(modify.isFinishing());

        fill(modify, PASSWORD, "654321", "654321");
        // Success finishes the screen; the 修改成功 toast is read only once that has happened.
        waitFor(modify::isFinishing);
        assertEquals("修改成功", toastText());
        // A fresh sign-in with the new password proves the server stored it; one element means
        // await saw one successful result.
        List<?> users = await(AccountManager.signIn(HOTEL, "654321"));
        assertEquals(1, users.size());
    }

    /**
     * Signs in, checks that the 设置 entry targets SettingsActivity, then launches it, so each test
     * starts on a real settings screen.
     */
    private Activity openSettings(String phone) {
        Activity home = signInAs(phone);
        Intent intent = open(entry(home, "设置"));
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * Sets all three fields on every call, so each attempt fully replaces the previous one before
     * confirm is tapped.
     */
    private static void fill(Activity modify, String old, String password, String confirm) {
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) modify.findViewById(R.id.et_confirm_password)).setText(confirm);
        modify.findViewById(R.id.btn_confirm_modify).performClick();
        // Runs the click's queued main-thread work so callers can assert on the reminder straight
        // away.
        idle();
    }

    /** The text of the last toast (the app's toaster shows its own view). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown, its view is missing or it holds no text, so waitFor
        // callers simply keep polling.
        if (toast == null || toast.getView() == null) return null;
        List<String> texts = texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }
}
