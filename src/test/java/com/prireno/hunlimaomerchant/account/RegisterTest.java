/*
 * Drives registration through the screens against the test server. The first test covers the
 * agreement link, an already-registered phone, a malformed phone, a wrong captcha and the right
 * one, which opens the merchant-information screen. The second fills that screen in with
 * categories, city, a default cover and a cropped logo, submits it, and reads the saved record and
 * uploaded logo back from the server. The third returns from the success screen and restarts the
 * app to land on it again.
 */
package com.prireno.hunlimaomerchant.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalnelix.lib.view.CropPhotoLayout;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.LaunchActivity;
import com.prireno.hunlimaomerchant.activity.LoginActivity;
import com.prireno.hunlimaomerchant.activity.MerchantInfoActivity;
import com.prireno.hunlimaomerchant.activity.RegisterOrLoginActivity;
import com.prireno.hunlimaomerchant.activity.RegisterSuccessActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.api.AccountApi;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.MallUserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static com.prireno.hunlimaomerchant.account.Screens.click;
import static com.prireno.hunlimaomerchant.account.Screens.dismissDialog;
import static com.prireno.hunlimaomerchant.account.Screens.text;
import static com.prireno.hunlimaomerchant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with a captcha, fill in the merchant information, registration submitted. */
public class RegisterTest extends AppTestBase {
    /**
     * The phone registered afresh; the issued captcha is read back with
     * server.lastCode(NEW_PHONE).
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void registerChecksThePhoneAndTheCaptchaThenOpensMerchantInfo() {
        Activity landing = startApp();
        click(landing, R.id.btn_register_wedding_planning);
        Activity register = follow(landing);

        click(register, R.id.tv_business_agreement);
        assertTrue(launch(nextStarted()) instanceof WebActivity);

        // PHOTO belongs to an existing merchant, so typing it alone raises the ask-to-log-in
        // dialog, whose positive button starts the login screen.
        type(register, R.id.et_account, PHOTO);
        waitFor(() -> "你已注册了商家账号，是否登录？".equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A seven-digit number fails the format check on the screen, so the error shows at once
        // without any server call to wait for.
        type(register, R.id.et_account, "1390000");
        click(register, R.id.tv_get_captcha);
        assertEquals("请输入正确的手机格式", text(register, R.id.tv_account_validate_result));

        type(register, R.id.et_account, NEW_PHONE);
        Screens.getCaptcha(register);
        // Both the issued code and the button's countdown are waited for, and no error dialog may
        // have appeared.
        waitFor(() -> server.lastCode(NEW_PHONE) != null && text(register, R.id.tv_get_captcha).endsWith("秒后重发"));
        assertNull(dialogMessage());

        // wrongCode always differs from the issued code, so the server refuses the registration
        // and the user stays signed out.
        type(register, R.id.et_captcha, Screens.wrongCode(server, NEW_PHONE));
        type(register, R.id.et_password, "abc123");
        click(register, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        dismissDialog();
        assertFalse(AccountManager.isLogin());

        type(register, R.id.et_captcha, server.lastCode(NEW_PHONE));
        click(register, R.id.btn_register);
        Activity info = follow(register);
        // With the right code the user is signed in under the new phone and moved to the
        // merchant-information screen.
        assertTrue(info instanceof MerchantInfoActivity);
        assertEquals(NEW_PHONE, AccountManager.getUser().phone);
        // the wedding-planner entry starts with its category
        waitFor(() -> "婚礼策划".equals(text(info, R.id.tv_category)));
    }

    @Test
    public void merchantInfoIsFilledInUploadedAndSubmitted() throws Exception {
        Activity info = Screens.register(server, NEW_PHONE);
        LinearLayout covers = (LinearLayout) info.findViewById(R.id.ll_default_covers);
        // Four default covers are waited for because they load after the screen opens; clicking a
        // cover earlier would find no child.
        waitFor(() -> covers.getChildCount() == 4);

        click(info, R.id.tv_category);
        Dialog categories = ShadowDialog.getLatestDialog();
        LinearLayout rows = (LinearLayout) categories.findViewById(R.id.ll_category_list);
        rows.getChildAt(1).performClick(); // 婚礼主持
        assertFalse(rows.getChildAt(0).isEnabled()); // 婚礼策划 excludes the others
        rows.getChildAt(2).performClick(); // 新娘跟妆
        // Confirming writes the two chosen names, joined by a full-width comma, into the category
        // field.
        categories.findViewById(R.id.tv_confirm_category).performClick();
        assertEquals("婚礼主持，新娘跟妆", text(info, R.id.tv_category));

        click(info, R.id.tv_city);
        waitFor(() -> cityPicker() != null && cityPicker().isShowing());
        // Confirming the picker untouched fills in its initial province, city and district.
        cityPicker().getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("北京市北京市东城区", text(info, R.id.tv_city));

        covers.getChildAt(2).performClick();
        assertTrue(covers.getChildAt(2).isSelected());

        click(info, R.id.iv_logo);
        // The pick request is kept so it can be answered later, and nextStarted confirms it asks
        // for content.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted().getAction());
        File picture = new File("target/logo-picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 3300 by 1700 picture is wider than tall and bigger than the 1600 limit checked
            // below, so it must be cropped square and scaled down.
            Bitmap.createBitmap(3300, 1700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with the file's URI opens a crop dialog holding a CropPhotoLayout;
        // after its positive button the test waits for a non-empty logo.jpg in the cache directory
        // and for every dialog to close.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog crop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(crop.findViewById(R.id.crop_logo) instanceof CropPhotoLayout);
        crop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File logo = new File(info.getCacheDir(), "logo.jpg");
        waitFor(() -> logo.length() > 0 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        type(info, R.id.et_name, "新喜婚礼");
        type(info, R.id.et_contact_name, "王小姐");
        click(info, R.id.btn_submit);
        Activity done = follow(info);
        assertTrue(done instanceof RegisterSuccessActivity);
        // Submitting ends on the success screen and finishes the information screen.
        assertTrue(info.isFinishing());

        // The saved merchant is fetched through the app's own API and response transformer; its
        // first entry must hold every value chosen above and the PendingApproval status.
        MallUserModel saved = await(RetrofitHelper.create(AccountApi.class).getMerchantInfo()
                .compose(new ResponseTransformer<>())).get(0);
        assertEquals("新喜婚礼", saved.name);
        assertEquals("王小姐", saved.contactName);
        assertEquals(Arrays.asList("Host", "Makeup"), saved.categoryArray);
        assertEquals("北京市", saved.province);
        assertEquals("东城区", saved.district);
        assertEquals("cover-makeup.png", saved.coverFileName);
        // The logo file name starts with logo/, the merchant's id and a dash.
        assertTrue(saved.logoFileName, saved.logoFileName.startsWith("logo/" + saved.id + "-"));
        assertEquals("PendingApproval", saved.status);
        // the logo reached the upload host cropped square, scaled to fit the upload size
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are decoded, enough to check that the uploaded logo is square, non-empty
        // and at most 1600 pixels a side.
        try (InputStream uploaded = new URL("http://img.stand-in.test/" + saved.logoFileName).openStream()) {
            BitmapFactory.decodeStream(uploaded, null, bounds);
        }
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth <= 1600 && bounds.outHeight <= 1600);
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth > 0 && bounds.outWidth == bounds.outHeight);
    }

    /**
     * The latest popup window shown in the application, which is where the city picker appears.
     */
    private static PopupWindow cityPicker() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void submittedRegistrationReturnsToTheLandingAndIsShownAtTheNextStart() {
        Activity info = Screens.register(server, NEW_PHONE);
        // Submitting without filling in any field still reaches the success screen.
        click(info, R.id.btn_submit);
        Activity done = follow(info);
        assertTrue(done instanceof RegisterSuccessActivity);

        // The return menu item opens the register-or-login screen and finishes the success screen.
        shadowOf(done).clickMenuItem(R.id.menu_return);
        assertEquals(RegisterOrLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(done.isFinishing());

        // the cached merchant (still "Registered" on the device) is checked with the server at the next start
        Activity start = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // The class name as message shows where the restart landed if it was not the success
        // screen.
        assertTrue(start.getClass().getName(), start instanceof RegisterSuccessActivity);
    }
}
