/*
 * Feeds Umeng messages into the app's PushAgent and checks what the app does with them. A
 * delivered message with an id link is stored locally. A clicked notification starts an
 * ACTION_VIEW intent that openLink resolves and launches, and that leads to MessageDetailActivity,
 * to an error toast, or, when signed out, to LaunchActivity. signInAndSync waits for the sign-in
 * sync marker first, so a later store change can be put down to the push. The last test drives
 * UmengHelper.accountAction directly and reads the aliases back.
 */
package com.prireno.hunlimaomerchant.message;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dalnelix.lib.util.Toaster;
import com.dalnelix.lib.util.ToasterManager;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.activity.LaunchActivity;
import com.prireno.hunlimaomerchant.activity.MessageDetailActivity;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.UmengHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push messages: the handler's sync, the link of a tapped notification, the push alias.
 */
public class PushMessageTest extends AppTestBase {

    static PushAgent agent() {
        // Each call returns the PushAgent instance for the test application.
        return PushAgent.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Signs in as the photo team and waits for the sign-in sync to end. */
    void signInAndSync() {
        signInAs(PHOTO);
        // The key holds the signed-in user's id. Its presence in the Sundry preferences is the
        // signal awaited as the end of the sign-in sync.
        String key = "last_update_someone_" + AccountManager.getUser().id;
        waitFor(() -> PreferenceHelper.getSharedPreferences(PreferenceHelper.Preferences.Sundry).contains(key));
    }

    /** Has the server make a new schedule message (a day changed) and returns its id. */
    static int newMessageOnServer() {
        int mid = AccountManager.getUser().id;
        // Changing day plan 2013 to Rest makes the server add a schedule message.
        await(RetrofitHelper.create(ScheduleApi.class).modifyPlan(2013, mid, "Rest", "补休"));
        // The newest message is taken to be the one with the largest id. Starting from 0 means an
        // empty list yields 0.
        int id = 0;
        for (MessageModel message : await(RetrofitHelper.create(MessageApi.class).listScheduleMessages(mid, null)).get(0).result) {
            id = Math.max(id, message.id);
        }
        return id;
    }

    /** Opens the link the tapped notification asked for, as the system would, and waits until that screen is done. */
    static void openLink() {
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // resolveActivity finds which of the app's activities handles the hlmmerchant link.
        // Setting its class name makes the intent explicit, so launch can build that activity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity wait = launch(view);
        // The started intent is read only after the link screen is finishing, so the screen's own
        // forward, if any, has already been recorded.
        waitFor(wait::isFinishing);
    }

    /** The message of the toast on screen, or null. */
    static String toast() throws Exception {
        // Toaster keeps the toast on screen inside a private remove task. Reading
        // mCurrentRemoveTask and then its mToaster by reflection gives the text. A null task means
        // no toast is shown.
        Field current = ToasterManager.class.getDeclaredField("mCurrentRemoveTask");
        current.setAccessible(true);
        Object task = current.get(ToasterManager.getInstance());
        if (task == null) return null;
        Field toaster = task.getClass().getDeclaredField("mToaster");
        toaster.setAccessible(true);
        return ((Toaster) toaster.get(task)).getMessage();
    }

    @Test
    public void aPushedMessageIsSyncedAndItsLinkOpensIt() {
        signInAndSync();
        int id = newMessageOnServer();
        // The new message is not stored locally yet, so its later presence proves that the push
        // triggered the sync.
        assertNull(MessageDataProducer.getById(id));

        UMessage push = new UMessage("hlmmerchant://message?id=" + id);
        agent().deliverMessage(push);
        waitFor(() -> MessageDataProducer.getById(id) != null);

        agent().clickNotification(push);
        openLink();
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The link's id travels on into the detail intent's messageModel extra.
        assertEquals(id, ((MessageModel) detail.getSerializableExtra("messageModel")).id);
    }

    @Test
    public void aPushWithoutALinkIsOnlyShown() {
        signInAndSync();
        // Carries no assertion: the test passes as long as delivering a message without a link
        // throws nothing.
        agent().deliverMessage(new UMessage());
    }

    @Test
    public void theLinkOfAMessageNotYetStoredOpensItAfterASync() {
        signInAndSync();
        int id = newMessageOnServer();

        // No deliverMessage is called here, so the message can only reach the detail screen
        // through a sync done for the link.
        agent().clickNotification(new UMessage("hlmmerchant://message?id=" + id));
        openLink();
        assertEquals(id, ((MessageModel) nextStarted().getSerializableExtra("messageModel")).id);
    }

    @Test
    public void theLinkOfAnUnknownMessageSaysItCannotBeRead() throws Exception {
        signInAndSync();

        agent().clickNotification(new UMessage("hlmmerchant://message?id=99999"));
        openLink();
        // Nothing is started for an id the server does not know; the toast text is checked
        // instead.
        assertNull(nextStarted());
        assertEquals("无法读取数据", toast());
    }

    @Test
    public void aTapWhenSignedOutStartsTheApp() {
        agent().clickNotification(new UMessage("hlmmerchant://message?id=5001"));
        Intent start = nextStarted();
        assertEquals(LaunchActivity.class.getName(), start.getComponent().getClassName());
        // CLEAR_TASK shows that the launch screen replaces any existing task.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void thePushAliasFollowsSignInAndSignOut() {
        // the app starts in the normal environment, whose alias type is n_mid
        UserModel user = new UserModel();
        user.id = 1001;
        // An AccountEvent with true stands for sign-in and false for sign-out. They are passed
        // straight to the action, so no real sign-in is needed.
        UmengHelper.accountAction.call(new AccountManager.AccountEvent(true, user));
        waitFor(() -> agent().getAliases("n_mid").contains("1001"));
        UmengHelper.accountAction.call(new AccountManager.AccountEvent(false, user));
        waitFor(() -> !agent().getAliases("n_mid").contains("1001"));
    }
}
