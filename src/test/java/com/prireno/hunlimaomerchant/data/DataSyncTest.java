/*
 * Checks the per-user SQLite store that the sign-in's sync fills for each merchant type, by
 * counting table rows and reading records back through the data producers. The sync cursor is a
 * long in the Sundry preferences, keyed with the user id; signInAndSync waits until it is
 * non-zero, which is how each test knows the first sync is done. Later tests change server data
 * through the Retrofit APIs, start a sync another way and check what reaches the store. Those ways
 * are a fresh DataManager, the settings clear-cache button, a push message and a tapped
 * notification.
 */
package com.prireno.hunlimaomerchant.data;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.MessageDetailActivity;
import com.prireno.hunlimaomerchant.activity.MessageDetailWaitActivity;
import com.prireno.hunlimaomerchant.activity.SettingsActivity;
import com.prireno.hunlimaomerchant.api.MallOrderApi;
import com.prireno.hunlimaomerchant.api.MessageApi;
import com.prireno.hunlimaomerchant.api.ScheduleApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.DataHelper;
import com.prireno.hunlimaomerchant.helper.PreferenceHelper;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper.Table;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.data.DataManager;
import com.prireno.hunlimaomerchant.manager.data.producer.MallOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.MessageDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.PhotoOrderDataProducer;
import com.prireno.hunlimaomerchant.manager.data.producer.ScheduleDataProducer;
import com.prireno.hunlimaomerchant.model.HotelProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.HotelTradeMessageContent;
import com.prireno.hunlimaomerchant.model.MessageModel;
import com.prireno.hunlimaomerchant.model.PhotographerMessageContent;
import com.prireno.hunlimaomerchant.model.ScheduleMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanProcedureMessageContent;
import com.prireno.hunlimaomerchant.model.WeddingHumanTradeMessageContent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The per-user store: the sync the sign-in starts (AccountManager.init → DataHelper.update) for
 * each merchant type, the cursor rules of DataManager, the other places that start a sync, and
 * the store's life with the account.
 */
public class DataSyncTest extends AppTestBase {

    @Test
    public void photoSignInFillsOrdersScheduleAndMessages() {
        signInAndSync(PHOTO);

        // Counts are the seed's photographer data: 7 orders and 13 schedule days.
        assertEquals(7, rows(Table.PhotoOrder));
        assertEquals(13, rows(Table.Schedule));
        // as PhotoOrderFragment and OrderDetailActivity join an order to its day
        assertEquals("Appointment", ScheduleDataProducer.getByOrderId(3001).plan);
        assertEquals("张伟", PhotoOrderDataProducer.getById(3001).maleName);
        // as the message screens read them: the list by type, then each message with its content
        assertEquals(7, messages(MessageModel.Type.schedule, MessageModel.Type.followOrder).size());
        assertTrue(MessageDataProducer.getById(5001).content instanceof ScheduleMessageContent);
        assertTrue(MessageDataProducer.getById(5011).content instanceof PhotographerMessageContent);
        // 4 schedule contents plus 3 photographer contents account for the 7 messages of the two
        // types listed above.
        assertEquals(4, rows(Table.ScheduleMessageContent));
        assertEquals(3, rows(Table.PhotographerMessageContent));
    }

    @Test
    public void weddingHumanSignInFillsMallOrdersAndMessages() {
        signInAndSync(WEDDING_HUMAN);

        assertEquals(5, rows(Table.MallOrder));
        assertEquals("FollowUp", MallOrderDataProducer.getById(7003).status);
        assertEquals(6, messages(MessageModel.Type.merchant, MessageModel.Type.mallOrder).size());
        WeddingHumanProcedureMessageContent rejected = (WeddingHumanProcedureMessageContent) MessageDataProducer.getById(5102).content;
        assertEquals("套餐图片不清晰", rejected.rejectReason);
        assertEquals(7001, ((WeddingHumanTradeMessageContent) MessageDataProducer.getById(5111).content).orderId);
        // the merchant and the mall-service channel both land in the merchant content table
        assertEquals(3, rows(Table.WeddingHumanProcedureMessageContent));
        assertEquals(3, rows(Table.WeddingHumanTradeMessageContent));
    }

    @Test
    public void hotelSignInFillsMessagesOfBothKinds() {
        signInAndSync(HOTEL);

        assertEquals(8, messages(MessageModel.Type.hotelSchedule, MessageModel.Type.hotelOrder).size());
        HotelProcedureMessageContent reject = (HotelProcedureMessageContent) MessageDataProducer.getById(5205).content;
        assertEquals("桌数与合同不符", reject.confirmationRejectReason);
        assertEquals(10001, ((HotelTradeMessageContent) MessageDataProducer.getById(5211).content).orderId);
        // 6 procedure contents plus 2 trade contents account for the 8 messages of the two hotel
        // types.
        assertEquals(6, rows(Table.HotelProcedureMessageContent));
        assertEquals(2, rows(Table.HotelTradeMessageContent));
    }

    @Test
    public void secondSyncFetchesOnlyWhatChangedSinceTheCursor() {
        signInAndSync(PHOTO);
        // The cursor from the sign-in sync; the second sync must move it forward.
        long first = cursor();
        // a row the first sync stored: a sync from the cursor must not bring it back
        SQLiteHelper.delete(Table.PhotoOrder, Collections.singletonList(PhotoOrderDataProducer.getById(3001)));
        // A server-side change made after the first sync, so a sync from the cursor has exactly
        // this to fetch.
        await(RetrofitHelper.create(ScheduleApi.class).modifyPlan(2009, AccountManager.getUser().id, "Rest", "调休一天")
                .subscribeOn(Schedulers.io()));

        // A DataManager built as the screens build one; its update runs from the stored cursor.
        await(screenDataManager().updateObservable());

        assertTrue(cursor() > first);
        // The deleted order stays gone, which shows the second sync fetched only changes and not
        // the full set.
        assertNull(PhotoOrderDataProducer.getById(3001));
        assertEquals("调休一天", ScheduleDataProducer.getById(2009).remark);
        // the server's schedule message about the change, with its content
        List<MessageModel> schedule = messages(MessageModel.Type.schedule);
        // The seed's 4 schedule messages plus the one the plan change produced make 5; the list
        // puts the new one last, at index 4.
        assertEquals(5, schedule.size());
        MessageModel newest = MessageDataProducer.getById(schedule.get(4).id);
        assertEquals(2009, ((ScheduleMessageContent) newest.content).planScheduleId);
    }

    @Test
    public void clearCacheInSettingsFetchesEverythingAgain() {
        Activity home = signInAndSync(PHOTO);
        // Deleting a stored order gives the cache clear something to bring back.
        SQLiteHelper.delete(Table.PhotoOrder, Collections.singletonList(PhotoOrderDataProducer.getById(3001)));

        Activity settings = openSettings(home);
        settings.findViewById(R.id.tv_clean).performClick();

        // Clearing the cache refetches everything, so the deleted order returns and the count is
        // back to 7.
        waitFor(() -> PhotoOrderDataProducer.getById(3001) != null);
        assertEquals(7, rows(Table.PhotoOrder));
    }

    @Test
    public void pushMessageWithTheAppSchemeStartsASync() {
        signInAndSync(WEDDING_HUMAN);
        // The server changes order 7001 first, so only a sync can bring the new status into the
        // store.
        await(RetrofitHelper.create(MallOrderApi.class).updateOrderStatus(7001)
                .subscribeOn(Schedulers.io()).compose(new ResponseTransformer<>()));

        // A delivered push whose text uses the app scheme is enough to start a sync; the wait
        // below passes once the new status is stored.
        PushAgent.getInstance(DalneLixApplication.instance).deliverMessage(new UMessage("hlmmerchant://message?id=5111"));

        waitFor(() -> "FollowUp".equals(MallOrderDataProducer.getById(7001).status));
    }

    @Test
    public void tappedNotificationOfAnUnstoredMessageSyncsThenOpensIt() {
        signInAndSync(PHOTO);
        int uid = AccountManager.getUser().id;
        // since is the cursor as date text, so the message list fetched below holds only what is
        // newer than the last sync.
        String since = RetrofitHelper.getDateText(new Date(cursor()));
        await(RetrofitHelper.create(ScheduleApi.class).modifyPlan(2010, uid, "Rest", "").subscribeOn(Schedulers.io()));
        // The first emission's first message is the one the plan change just produced on the
        // server.
        int id = await(RetrofitHelper.create(MessageApi.class).listScheduleMessages(uid, since)
                .subscribeOn(Schedulers.io()).compose(new ResponseTransformer<>())).get(0).get(0).id;
        // The message exists on the server but not yet in the store, which is the case under test.
        assertNull(MessageDataProducer.getById(id));

        PushAgent.getInstance(DalneLixApplication.instance).clickNotification(new UMessage("hlmmerchant://message?id=" + id));
        Intent link = nextStarted();
        link.setClass(DalneLixApplication.instance, MessageDetailWaitActivity.class); // the host resolves the scheme
        launch(link);

        // The waiting screen starts the detail only after its sync, so the next started intent is
        // polled for instead of read once.
        Intent detail = waitForStart();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, ((MessageModel) detail.getSerializableExtra("messageModel")).id);
        // Opening it has also stored the message together with its schedule content.
        assertTrue(MessageDataProducer.getById(id).content instanceof ScheduleMessageContent);
    }

    @Test
    public void signOutDropsTheStoreAndTheNextUserGetsHisOwn() {
        Activity home = signInAndSync(PHOTO);

        Activity settings = openSettings(home);
        settings.findViewById(R.id.tv_exit_login).performClick();
        // The sign-out button opens a confirm dialog; idling lets it show before its positive
        // button is pressed.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !AccountManager.isLogin());
        try {
            // Reading a table while signed out must throw IllegalArgumentException; returning a
            // count means the store is still open.
            rows(Table.PhotoOrder);
            fail("the store is still open after sign-out");
        } catch (IllegalArgumentException expected) {
            // Not logged in.
        }

        signInAndSync(WEDDING_HUMAN);
        // The next account gets its own store: none of the photographer's orders, and its own 5
        // mall orders.
        assertEquals(0, rows(Table.PhotoOrder));
        assertEquals(5, rows(Table.MallOrder));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** Signs in through the screens and waits until the sync the sign-in starts has stored its cursor. */
    private Activity signInAndSync(String phone) {
        Activity home = signInAs(phone);
        // A non-zero cursor is the sign that the first sync has finished and stored its time.
        waitFor(() -> cursor() > 0);
        return home;
    }

    /** A DataManager as the screens build it (MessageActivity, MallOrderFragment, SettingsActivity). */
    private static DataManager screenDataManager() {
        DataManager dataManager = new DataManager();
        // The data packer is built from the signed-in user, so this must run after sign-in.
        dataManager.setDataPacker(DataHelper.getAllDataPacker(AccountManager.getUser()));
        return dataManager;
    }

    /** The sync cursor DataManager keeps for the signed-in user in the someone environment, or 0. */
    private static long cursor() {
        // The key is "last_update_someone_" plus the user id; 0 means this user has never synced.
        return PreferenceHelper.getSharedPreferences(PreferenceHelper.Preferences.Sundry)
                .getLong("last_update_someone_" + AccountManager.getUser().id, 0);
    }

    private static int rows(Table table) {
        // try-with-resources closes the cursor even when getCount throws.
        try (Cursor cursor = SQLiteHelper.getCursor(table)) {
            return cursor.getCount();
        }
    }

    private static List<MessageModel> messages(MessageModel.Type... types) {
        // take(1) ends the subscription after the first emitted list, so await can return.
        return await(MessageDataProducer.subscribeMessage(types).take(1)).get(0);
    }

    private static Intent waitForStart() {
        // A one-element array lets the lambda hand the polled intent back out.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Opens 设置 from the home tab's entries, as a merchant does. */
    private static Activity openSettings(Activity home) {
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            // Every entry is checked and the one titled 设置 is clicked; the loop does not stop at
            // it.
            if ("设置".equals(((TextView) entry.findViewById(R.id.tv_title)).getText().toString())) {
                entry.performClick();
            }
        }
        Activity settings = follow(home);
        // follow must yield the settings screen, or the wrong entry was clicked.
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }
}
