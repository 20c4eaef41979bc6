/*
 * Keeps values in the app's default shared preferences, storing objects as Gson JSON strings that
 * getObjectSPR parses back into the requested class.
 */
package com.torvanix.weather.forecasr.live.database;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.utility.DataUtils;

public class PreferenceHelper {

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveObjectSPR(Object object, String key, Context context) {
        // Gson writes every field, getter or not, so Address.geometry and isCurrentAddress are
        // stored too.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, new Gson().toJson(object)).apply();
    }

    public static <T> T getObjectSPR(String key, Class<T> type, Context context) {
        // An absent key passes null on to DataUtils.parserObject.
        return DataUtils.parserObject(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null), type);
    }
}
