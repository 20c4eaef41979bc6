/*
 * Small queries: whether the system location setting is on, and the compile-time NEW_LIVE_VARIANT
 * switch from AppConfig.
 */
package com.torvanix.weather.forecasr.live.utils;

import android.content.Context;
import android.location.LocationManager;

import com.torvanix.weather.forecasr.live.AppConfig;

public class AppUtils {

    public static boolean isLocationEnabled(Context context) {
        return context.getSystemService(LocationManager.class).isLocationEnabled();
    }

    public static boolean isNewLiveVariant() {
        return AppConfig.NEW_LIVE_VARIANT;
    }
}
