/*
 * Starts the app with no stored user and checks that it lands on the register-or-login screen
 * showing the five expected texts.
 */
package com.prireno.hunlimaomerchant;

import android.app.Activity;

import com.prireno.hunlimaomerchant.activity.LaunchActivity;
import com.prireno.hunlimaomerchant.activity.RegisterOrLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void startWithNoStoredUserEndsOnRegisterOrLogin() {
        // Robolectric's setup drives the launch activity through create, start and resume before
        // follow takes the screen it moves on to.
        Activity screen = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());

        assertTrue(screen instanceof RegisterOrLoginActivity);
        List<String> texts = texts(screen.getWindow().getDecorView());
        // Passing the collected texts as the message shows everything the screen held when one of
        // the expected texts is missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("婚礼策划", "四大金刚", "婚宴酒店", "婚纱摄影", "已有账号，登录")));
    }
}
