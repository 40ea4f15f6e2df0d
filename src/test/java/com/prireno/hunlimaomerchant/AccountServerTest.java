/*
 * Each test starts the app against the server that AppTestBase starts for it, either through
 * startApp or through a full sign-in with signInAs. It then calls AccountManager or an API through
 * ResponseTransformer and checks the visible outcome: the returned user, the message of the last
 * dialog, the sign-in state or the next activity requested.
 */
package com.prireno.hunlimaomerchant;

import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.api.PhotoOrderApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's own AccountManager and ResponseTransformer against the stand-in server. */
public class AccountServerTest extends AppTestBase {
    @Test
    public void signInWithRightPasswordGivesUserWithKey() {
        startApp();
        // await polls the main looper until the stream ends, and rethrows its error as an
        // AssertionError.
        List<UserModel> users = await(AccountManager.signIn(PHOTO, PASSWORD));

        assertEquals(PHOTO, users.get(0).phone);
        assertEquals("photo", users.get(0).type);
        assertNotNull(users.get(0).token);
        assertTrue(AccountManager.isLogin());
    }

    @Test
    public void signInWithWrongPasswordShowsTheServerMessage() {
        startApp();
        // The empty handlers swallow the error; the check is on the dialog the app shows.
        AccountManager.signIn(PHOTO, "wrong").subscribe(user -> {
        }, error -> {
        });
        waitFor(() -> dialogMessage() != null);

        assertEquals("账号或密码错误", dialogMessage());
        assertFalse(AccountManager.isLogin());
    }

    @Test
    public void wrongKeySignsTheUserOutAndOpensLogin() {
        signInAs(PHOTO);
        // Changing the token on the signed-in user makes the next request carry a key the server
        // does not accept.
        AccountManager.getUser().token = "not-the-key";

        RetrofitHelper.create(PhotoOrderApi.class).listStatusById(1)
                .subscribeOn(Schedulers.io())
                .compose(new ResponseTransformer<>())
                .subscribe(items -> {
                }, error -> {
                });
        // The test waits first for the expiry message and then for the sign-out, each polled for
        // up to 15 seconds.
        waitFor(() -> "登录已过期，请重新登录".equals(dialogMessage()));
        waitFor(() -> !AccountManager.isLogin());
        // The dialog is dismissed before reading which activity the app asked to start.
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
