/*
 * Checks three rules under the account screens: which strings pass as mobile numbers, how the
 * captcha countdown disables its button and hands it back, and how the web screen builds its URL
 * or shows a given title. The first runs on plain values, the second drives the countdown task on
 * its own thread, and the third signs in against the test server before starting the web screen.
 */
package com.prireno.hunlimaomerchant.account;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.component.CaptchaTask;
import com.prireno.hunlimaomerchant.helper.HotelHelper;
import com.prireno.hunlimaomerchant.helper.ValidateHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account screens rest on. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneAndThreeToNine() {
        // The accepted cases are eleven digits with a second digit from 3 to 9; each rejected case
        // breaks one rule: second digit 2, ten or twelve digits, a letter, a leading space, or
        // null.
        assertTrue(ValidateHelper.isMobileNo("13800000001"));
        assertTrue(ValidateHelper.isMobileNo("19912345678"));
        assertFalse(ValidateHelper.isMobileNo("12800000001"));
        assertFalse(ValidateHelper.isMobileNo("1380000000"));
        assertFalse(ValidateHelper.isMobileNo("138000000011"));
        assertFalse(ValidateHelper.isMobileNo("1380000000a"));
        assertFalse(ValidateHelper.isMobileNo(" 13800000001"));
        assertFalse(ValidateHelper.isMobileNo(null));
    }

    @Test
    public void captchaCountdownDisablesTheButtonAndGivesItBackAtTheEnd() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        AtomicReference<Thread> worker = new AtomicReference<>();
        // The executor hands the task to a new thread kept in worker so that the test can
        // interrupt exactly that thread later.
        new CaptchaTask(button).executeOnExecutor(task -> {
            worker.set(new Thread(task));
            worker.get().start();
        });
        // The first countdown text proves the task has started, and the button must already be
        // disabled by then.
        waitFor(() -> "60秒后重发".equals(button.getText().toString()));
        assertFalse(button.isEnabled());

        worker.get().interrupt(); // ends the countdown now rather than after 60 s
        waitFor(() -> "获取验证码".equals(button.getText().toString()));
        assertTrue(button.isEnabled());
    }

    @Test
    public void webPagesOpenWithTheirTitleOrAsTheSignedInMerchant() {
        Activity home = signInAs(HOTEL);

        WebActivity.start(home, HotelHelper.buildHotelConfirmationUrl(7), true);
        Activity page = launch(nextStarted());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // With the flag true, the loaded URL carries mid 1003 and key after orderId 7 from the
        // helper call, and key is the current session token.
        assertEquals("http://127.0.0.1:" + server.port() + "/merchant/hotelOrder/confirmation?orderId=7&mid=1003&key="
                + AccountManager.getToken(), url);

        // The overload that takes a title string shows that text in the toolbar instead.
        WebActivity.start(home, "http://127.0.0.1:" + server.port() + "/merchant/hotelOrder/confirmation", "意见反馈");
        Activity titled = launch(nextStarted());
        assertEquals("意见反馈", ((TextView) titled.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
