/*
 * Checks rules shared by the wedding-human mall screens, built on MallScreens' card, tab and
 * dialog helpers. A cancelled or refused action must leave both the server and the cards
 * unchanged. A card tap is routed by whether the package manager can resolve the consumer-app
 * link. The signed-in user's category list decides whether the screen opens at all and how its
 * tabs look. Server state is read back through the same call helper the screens use, so assertions
 * compare what the server holds with what the cards show.
 */
package com.prireno.hunlimaomerchant.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.MallServiceApi;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MallServiceModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the mall screens rest on: confirmation, server refusals, the consumer-app link, the user's categories. */
public class MallRulesTest extends MallScreens {

    private Activity openServices() {
        // Waits for the three seeded taken-up services, because card throws on a card that is not
        // laid out yet.
        Activity screen = openFromHome("我的套餐");
        waitFor(() -> names(tab(screen, 0)).size() == 3);
        return screen;
    }

    private List<Integer> takenUpOnServer() {
        // Ids of host services currently taken up on the server, first page, in server order.
        List<MallServiceModel> list = call(RetrofitHelper.create(MallServiceApi.class).list("Host", "TakenUp", 1));
        return list.stream().map(s -> s.id).collect(Collectors.toList());
    }

    @Test
    public void cancelledConfirmationChangesNothing() {
        Activity screen = openServices();

        card(tab(screen, 0), "金牌主持全程套餐").findViewById(R.id.ll_take_down).performClick();
        // The negative button on the take-down confirmation must send no request.
        answer(AlertDialog.BUTTON_NEGATIVE);
        card(tab(screen, 0), "金牌主持全程套餐").findViewById(R.id.ll_delete).performClick();
        // cancel dismisses the delete confirmation without either button, as Back does, which must
        // also send nothing.
        ShadowDialog.getLatestDialog().cancel();   // back
        idle();

        // Server order and all tabs still match the seed, so neither the take-down nor the delete
        // reached the server.
        assertEquals(Arrays.asList(8001, 8002, 8003), takenUpOnServer());
        assertEquals(Arrays.asList("金牌主持全程套餐", "双语主持套餐", "婚礼证婚主持"), names(tab(screen, 0)));
        assertEquals(Collections.singletonList("订婚宴主持"), names(tab(screen, 1)));
    }

    @Test
    public void refusedActionShowsTheServerMessageAndKeepsTheCard() {
        Activity screen = openServices();
        // Taking 8001 down directly on the server leaves the screen's card stale, so the screen's
        // own take-down is refused.
        call(RetrofitHelper.create(MallServiceApi.class).takenDown(8001).map(r -> r)); // taken down elsewhere meanwhile

        card(tab(screen, 0), "金牌主持全程套餐").findViewById(R.id.ll_take_down).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The server's refusal text appears in a new dialog; dialogMessage reads the latest one.
        waitFor(() -> "只有已上架的套餐可以下架".equals(dialogMessage()));
        answer(AlertDialog.BUTTON_POSITIVE);

        assertFalse(screen.isFinishing());
        // The refused request changes nothing locally, so the stale card stays in the taken-up
        // tab.
        assertTrue(names(tab(screen, 0)).contains("金牌主持全程套餐"));
    }

    @Test
    public void cardTapWithoutTheConsumerAppOffersItsDownload() {
        Activity screen = openServices();

        // No activity answers the consumer-app link in this test, so the tap falls back to
        // offering the download.
        card(tab(screen, 0), "金牌主持全程套餐").findViewById(R.id.gl_item).performClick();
        waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("请下载最新版本的"));
        answer(AlertDialog.BUTTON_POSITIVE);

        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Only the http prefix of the scheme is checked, which accepts both http and https
        // download pages.
        assertTrue(download.getData().getScheme().startsWith("http"));
    }

    @Test
    public void cardTapWithTheConsumerAppOpensTheWorkThere() {
        // Registering a resolver for exactly this link makes the consumer app look installed;
        // tapping 草坪婚礼现场 must build this same link, id 9001.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hlm://detail?type=1&id=9001"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "consumer.app";
        app.activityInfo.name = "consumer.app.Detail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(link, app);
        Activity screen = openFromHome("我的作品");
        waitFor(() -> names(tab(screen, 0)).size() == 2);

        card(tab(screen, 0), "草坪婚礼现场").findViewById(R.id.gl_item).performClick();
        // The tap shows a loading dialog before handing off; it is kept so its state can be
        // checked after returning.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(link.getData(), nextStarted().getData());
        assertTrue(loading.isShowing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        // Pause then resume mimics coming back from the other app, and resuming must dismiss the
        // loading dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);   // back from the other app
        assertFalse(loading.isShowing());
    }

    @Test
    public void theUsersCategoriesShapeTheScreen() {
        Activity home = signInAs(WEDDING_HUMAN);
        View entry = withText(home.getWindow().getDecorView(), "我的套餐");
        // With an empty category list the entry still starts a screen, but that screen finishes at
        // once.
        AccountManager.getUser().categoryList = new ArrayList<>();
        ((View) entry.getParent()).performClick();
        assertTrue(follow(home).isFinishing());

        // a new merchant with one category and nothing in it yet
        AccountManager.getUser().categoryList = Collections.singletonList(new UserCategoryModel("Dress", "婚纱礼服"));
        // One category plus newMerchant: every tab must show the new-merchant panel instead of the
        // empty view.
        AccountManager.getUser().newMerchant = true;
        ((View) entry.getParent()).performClick();
        Activity screen = follow(home);
        waitFor(() -> tab(screen, 2).findViewById(R.id.ll_new_merchant).getVisibility() == View.VISIBLE);

        assertEquals("我的套餐", screen.getTitle().toString());
        // With a single category there is nothing to switch to, so the title does not respond to
        // taps.
        assertFalse(screen.findViewById(R.id.toolbar_title).isClickable());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, tab(screen, i).findViewById(R.id.ll_new_merchant).getVisibility());
            assertEquals(View.GONE, tab(screen, i).findViewById(R.id.ll_empty).getVisibility());
        }
    }
}
