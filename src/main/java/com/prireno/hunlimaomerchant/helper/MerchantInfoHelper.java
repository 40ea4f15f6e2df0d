/*
 * Chooses the first screen to open after login from the account's type and approval status,
 * starting exactly one activity from the given activity when a case matches; it keeps no state.
 */
package com.prireno.hunlimaomerchant.helper;

import android.app.Activity;

import com.prireno.hunlimaomerchant.activity.HomeActivity;
import com.prireno.hunlimaomerchant.activity.MerchantInfoActivity;
import com.prireno.hunlimaomerchant.activity.RegisterSuccessActivity;
import com.prireno.hunlimaomerchant.model.MallUserModel;
import com.prireno.hunlimaomerchant.model.UserModel;


public class MerchantInfoHelper {

    public static void loginNavigate(Activity activity, UserModel user) {
        // Only weddingHuman accounts are routed by approval status; photo and hotel accounts always
        // go home. The user must be non-null.
        if ("weddingHuman".equals(user.type)) {
            // A status matching none of the four cases opens nothing, leaving the caller on its
            // current screen.
            switch (user.status) {
                case "Registered":
                    // A registered account gets a new model carrying only its id, so the info
                    // screen starts from an otherwise empty merchant record.
                    MallUserModel mModel = new MallUserModel();
                    mModel.id = user.id;
                    MerchantInfoActivity.start(activity, mModel);
                    break;
                case "PendingApproval":
                    RegisterSuccessActivity.start(activity);
                    break;
                case "Reject":
                    // Rejected accounts open the same info screen but without a model.
                    MerchantInfoActivity.start(activity);
                    break;
                case "Approved":
                    HomeActivity.start(activity);
                    break;
            }
        } else {
            HomeActivity.start(activity);
        }
    }

}
