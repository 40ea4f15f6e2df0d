/*
 * Opens the app's private preference files, each named after a Preferences constant, either as
 * plain SharedPreferences or wrapped for Rx use. An adapter lets Rx preferences store Date values.
 */
package com.prireno.hunlimaomerchant.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.prireno.hunlimaomerchant.DalneLixApplication;

import java.util.Date;

/**
 * 本地配置帮助类
 */
public class PreferenceHelper {

    /**
     * Each value is a preferences file of its own: User holds the cached user, Sundry everything
     * else.
     */
    public enum Preferences {User, Sundry}

    public static SharedPreferences getSharedPreferences(Preferences preferences) {
        // The file name is the constant's name, so renaming a constant switches to a different,
        // empty file.
        return DalneLixApplication.instance.getSharedPreferences(preferences.name(), Context.MODE_PRIVATE);
    }

    public static RxSharedPreferences getRxSharedPreferences(Preferences preferences) {
        return RxSharedPreferences.create(getSharedPreferences(preferences));
    }

    /**
     * Stores a date as epoch milliseconds.
     */
    public static class DateAdapter implements Preference.Adapter<Date> {
        @Override
        public Date get(String key, SharedPreferences preferences) {
            // A missing key reads back as new Date(0), the epoch, not null.
            return new Date(preferences.getLong(key, 0));
        }

        @Override
        public void set(String key, Date date, SharedPreferences.Editor editor) {
            // date must not be null, since getTime() is called on it.
            editor.putLong(key, date.getTime());
        }
    }
}
