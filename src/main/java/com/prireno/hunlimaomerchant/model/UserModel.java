package com.prireno.hunlimaomerchant.model;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.prireno.hunlimaomerchant.helper.JsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in merchant, as the server returns it and as it is cached in the User preferences.
 */
public class UserModel implements Serializable {

    public int id;
    public String token;
    public String name;
    public String phone;
    public String avatar;
    /**
     * "photo", "weddingHuman" or "hotel".
     */
    public String type;
    /**
     * One of the MerchantStatus names.
     */
    public String status;
    public List<UserCategoryModel> categoryList;
    public int relatedHotelId;
    public boolean newMerchant;

    public enum MerchantStatus {Registered, PendingApproval, Reject, Approved}

    /**
     * Stores the user as JSON under the preference key.
     */
    public static class UserPreferenceAdapter implements Preference.Adapter<UserModel> {
        @Override
        public UserModel get(String key, SharedPreferences preferences) {
            return JsonHelper.fromJson(preferences.getString(key, null), UserModel.class);
        }

        @Override
        public void set(String key, UserModel user, SharedPreferences.Editor editor) {
            editor.putString(key, JsonHelper.toJson(user));
        }
    }
}
