/*
 * Exercises sign-in and password reset from the register-or-login screen against the test server,
 * with openLogin as the shared entry to the login screen. The sign-in test tries a wrong and then
 * the right password and reopens login to see the phone kept. The reset test walks through a bad
 * phone, a short password, a wrong code and the right code, then signs in with the new password.
 */
package com.prireno.hunlimaomerchant.account;

import android.app.Activity;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.ForgetPasswordActivity;
import com.prireno.hunlimaomerchant.activity.HomeActivity;
import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import org.junit.Test;

import static com.prireno.hunlimaomerchant.account.Screens.click;
import static com.prireno.hunlimaomerchant.account.Screens.dismissDialog;
import static com.prireno.hunlimaomerchant.account.Screens.text;
import static com.prireno.hunlimaomerchant.account.Screens.toast;
import static com.prireno.hunlimaomerchant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in and forgot password, through the screens from the register-or-login page. */
public class SignInTest extends AppTestBase {

    /**
     * Starts the app, taps the login button and returns the screen that opens.
     */
    private Activity openLogin() {
        Activity landing = startApp();
        click(landing, R.id.btn_login);
        return follow(landing);
    }

    @Test
    public void wrongPasswordFailsRightOneGoesHomeAndThePhoneIsRemembered() {
        Activity login = openLogin();
        type(login, R.id.et_phone, WEDDING_HUMAN);
        // 654321 is not the account's password, so the server's error dialog and then the failure
        // toast appear and nobody is signed in.
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_sign_in);
        waitFor(() -> "账号或密码错误".equals(dialogMessage()));
        dismissDialog();
        assertEquals("登录失败", toast());
        assertFalse(AccountManager.isLogin());

        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_sign_in);
        Activity home = follow(login);
        assertTrue(home instanceof HomeActivity);
        assertTrue(login.isFinishing());

        // A fresh login screen built from the clear intent must fill in the last signed-in phone,
        // which may arrive after it opens.
        Activity again = launch(LoginActivity.buildClearIntent(home));
        waitFor(() -> WEDDING_HUMAN.equals(text(again, R.id.et_phone)));
    }

    @Test
    public void forgotPasswordChecksTheFieldsAndTheCodeThenResets() {
        Activity login = openLogin();
        click(login, R.id.tv_forget_password);
        Activity forget = follow(login);
        assertTrue(forget instanceof ForgetPasswordActivity);

        type(forget, R.id.et_phone_number, "1380000");
        click(forget, R.id.btn_get_code);
        assertEquals("请输入正确的手机格式", text(forget, R.id.tv_forget_remind));
        // The malformed phone is refused on the screen, so the server never issues a code for it.
        assertNull(server.lastCode("1380000"));

        type(forget, R.id.et_phone_number, PHOTO);
        click(forget, R.id.btn_get_code);
        waitFor(() -> server.lastCode(PHOTO) != null && text(forget, R.id.btn_get_code).endsWith("秒后重发"));
        assertFalse(forget.findViewById(R.id.btn_get_code).isEnabled());

        type(forget, R.id.et_code, Screens.wrongCode(server, PHOTO));
        // A five-character password fails the 6-to-12 length rule on the screen before the code
        // reaches the server.
        type(forget, R.id.et_reset_password, "abc12");
        click(forget, R.id.btn_confirm_reset);
        assertEquals("密码必须是6-12位", text(forget, R.id.tv_forget_remind));

        type(forget, R.id.et_reset_password, "abc123");
        click(forget, R.id.btn_confirm_reset);
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        dismissDialog();
        assertFalse(forget.isFinishing());

        type(forget, R.id.et_code, server.lastCode(PHOTO));
        click(forget, R.id.btn_confirm_reset);
        // A correct reset finishes the screen, returning to the login screen still held in login,
        // where the new password then signs in.
        waitFor(forget::isFinishing);
        assertEquals("修改成功", toast());

        type(login, R.id.et_phone, PHOTO);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_sign_in);
        assertTrue(follow(login) instanceof HomeActivity);
    }
}
