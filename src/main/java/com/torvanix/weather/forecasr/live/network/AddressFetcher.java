/*
 * Turns a coordinate into an address through the web geocoding endpoint. getAddress sends a GET
 * through NetworkLocationTask.get with this object as listener, and the reply comes back on the
 * main thread to onSuccess or onError. The first result is stored as the current address and
 * reported to the PlaceCallback; an empty result list or a failed request goes to
 * onAddressUnresolved instead.
 */
package com.torvanix.weather.forecasr.live.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torvanix.weather.forecasr.live.AppConfig;
import com.torvanix.weather.forecasr.live.database.PreferenceHelper;
import com.torvanix.weather.forecasr.live.location.GeocoderCallbacks;
import com.torvanix.weather.forecasr.live.models.GeoPlace;
import com.torvanix.weather.forecasr.live.models.location.Address;

public class AddressFetcher implements ApiListener {

    private final Context context;
    private final GeocoderCallbacks.PlaceCallback callback;

    public AddressFetcher(Context context, GeocoderCallbacks.PlaceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void getAddress(double latitude, double longitude) {
        // The geocode_url system property wins over AppConfig.GEOCODE_URL. The doubles are
        // appended as Java prints them, so 38.7 and -9.1 give ?latlng=38.7,-9.1.
        NetworkLocationTask.get(System.getProperty("geocode_url", AppConfig.GEOCODE_URL) + "?latlng=" + latitude + "," + longitude, RequestType.GEOCODE, this);
    }

    @Override
    public void onSuccess(RequestType task, String message, String savedPreviousResponse) {
        JsonArray results = JsonParser.parseString(message).getAsJsonObject().getAsJsonArray("results");
        if (results.isEmpty()) {
            callback.onAddressUnresolved("No address found");
            return;
        }
        Address address = new Gson().fromJson(results.get(0), Address.class);
        // Set after parsing because the JSON carries no such key; the flag is saved with the
        // address.
        address.isCurrentAddress = true;
        PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);
        callback.onPlaceResolved(new GeoPlace(address.getFormatted_address(), address.getFormatted_address()));
    }

    @Override
    public void onError(RequestType task, int code, String message) {
        callback.onAddressUnresolved(message);
    }
}
