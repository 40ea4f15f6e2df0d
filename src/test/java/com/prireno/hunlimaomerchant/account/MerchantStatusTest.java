/*
 * Checks where sign-in sends a merchant and what a rejected merchant sees. One test rewrites the
 * server's seed so one merchant is rejected, restarts the test server on it, signs in, and reads
 * the loaded information and the reject-reason dialog. The other calls the navigation helper
 * directly for each type and status and reads the class the started intent targets.
 */
package com.prireno.hunlimaomerchant.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HomeActivity;
import com.prireno.hunlimaomerchant.activity.MerchantInfoActivity;
import com.prireno.hunlimaomerchant.activity.RegisterSuccessActivity;
import com.prireno.hunlimaomerchant.dialog.MerchantReviewRejectDialog;
import com.prireno.hunlimaomerchant.helper.MerchantInfoHelper;
import com.prireno.hunlimaomerchant.model.MallUserModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

import static com.prireno.hunlimaomerchant.account.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Where a merchant is sent by type and review status, and what a rejected merchant sees. */
public class MerchantStatusTest extends AppTestBase {

    @Test
    public void rejectedMerchantSignsInToItsInformationAndReadsTheReason() throws Exception {
        // The seed is read as UTF-8 so its Chinese text survives; only the merchant whose phone
        // equals WEDDING_HUMAN gets its status, approval status, reject title and remark replaced.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement merchant : seed.getAsJsonArray("merchants")) {
            JsonObject m = merchant.getAsJsonObject();
            if (WEDDING_HUMAN.equals(m.get("phone").getAsString())) {
                m.addProperty("status", "Reject");
                m.addProperty("approvalStatus", "Reject");
                m.addProperty("remarkTitle", "店铺封面不清晰");
                m.addProperty("remark", "请上传清晰的店铺封面后重新提交");
            }
        }
        // The changed seed goes to a separate file under target, leaving the shared seed untouched
        // for other tests.
        Path rejected = Paths.get("target/seed-rejected.json");
        Files.write(rejected, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The base class's server is replaced by one on a free port (port 0) serving the rejected
        // seed, and the proxy port property follows the new port so requests routed through the
        // JVM proxy setting reach it.
        server.stop();
        server = StubServer.start(0, rejected);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        Activity info = signInAs(WEDDING_HUMAN);
        assertTrue(info instanceof MerchantInfoActivity);
        // Name and category are waited for since they load from the server; the city is checked
        // once the name is in.
        waitFor(() -> "喜悦婚礼工作室".equals(text(info, R.id.et_name)));
        assertEquals("上海市上海市徐汇区", text(info, R.id.tv_city));
        waitFor(() -> "婚礼主持，新娘跟妆".equals(text(info, R.id.tv_category)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_reject_info).getVisibility());

        info.findViewById(R.id.tv_reject_info).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // The dialog must show the title and remark written into the seed above, and its close
        // icon must dismiss it.
        assertTrue(reason instanceof MerchantReviewRejectDialog && reason.isShowing());
        assertEquals("店铺封面不清晰", ((TextView) reason.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请上传清晰的店铺封面后重新提交", ((TextView) reason.findViewById(R.id.tv_reject_reason)).getText().toString());
        reason.findViewById(R.id.iv_close).performClick();
        assertFalse(reason.isShowing());
    }

    @Test
    public void merchantsAreRoutedByTypeAndStatus() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A photo merchant with no status, a Registered hotel and an Approved wedding-human
        // merchant all go home; a pending one sees the success screen.
        assertEquals(HomeActivity.class, route(from, "photo", null));
        assertEquals(HomeActivity.class, route(from, "hotel", "Registered"));
        assertEquals(HomeActivity.class, route(from, "weddingHuman", "Approved"));
        assertEquals(RegisterSuccessActivity.class, route(from, "weddingHuman", "PendingApproval"));

        assertEquals(MerchantInfoActivity.class, route(from, "weddingHuman", "Reject"));
        assertFalse(last.hasExtra("model")); // the information is loaded from the server

        assertEquals(MerchantInfoActivity.class, route(from, "weddingHuman", "Registered"));
        // A Registered wedding-human merchant instead carries a MallUserModel whose id 7 comes
        // from the user built in route.
        assertEquals(7, ((MallUserModel) last.getSerializableExtra("model")).id);
    }

    /**
     * The intent started by the latest route call, kept for checks on its extras.
     */
    private Intent last;

    /**
     * Builds a user with id 7 and the given type and status, lets the helper navigate, and
     * resolves the started intent's component to a class; an unknown class name fails the test.
     */
    private Class<?> route(Activity from, String type, String status) {
        UserModel user = new UserModel();
        user.id = 7;
        user.type = type;
        user.status = status;
        MerchantInfoHelper.loginNavigate(from, user);
        last = nextStarted();
        try {
            return Class.forName(last.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
