/*
 * Reads back the Address that AddressFetcher last stored as JSON under this same preference key.
 */
package com.torvanix.weather.forecasr.live.database;

import android.content.Context;

import com.torvanix.weather.forecasr.live.models.location.Address;

public class ApplicationModules {

    public static Address getCurrentAddress(Context context) {
        return PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, context);
    }
}
