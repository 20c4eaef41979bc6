/*
 * Finds the device's current location and turns it into an Address that is saved to preferences
 * and passed to LocationCallback. With permission and location services on, locate subscribes to
 * high-accuracy updates guarded by a 15-second timeout. Otherwise it reuses the last fix if there
 * is one, or else asks a network service for an approximate position. A fix is named through
 * GeoUtils.getGeoPlace, falling back to AddressFetcher, whose answers arrive through the
 * PlaceCallback methods. The locating flag blocks overlapping requests and is cleared by
 * deliverAddress, which also cancels the timeout.
 */
package com.torvanix.weather.forecasr.live.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.torvanix.weather.forecasr.live.R;
import com.torvanix.weather.forecasr.live.database.ApplicationModules;
import com.torvanix.weather.forecasr.live.database.PreferenceHelper;
import com.torvanix.weather.forecasr.live.models.GeoPlace;
import com.torvanix.weather.forecasr.live.models.LocationNetwork;
import com.torvanix.weather.forecasr.live.models.location.Address;
import com.torvanix.weather.forecasr.live.models.location.Geometry;
import com.torvanix.weather.forecasr.live.network.AddressFetcher;
import com.torvanix.weather.forecasr.live.network.ApiListener;
import com.torvanix.weather.forecasr.live.network.NetworkLocationTask;
import com.torvanix.weather.forecasr.live.network.RequestType;
import com.torvanix.weather.forecasr.live.utils.AppUtils;
import com.torvanix.weather.forecasr.live.utils.GeoUtils;
import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.utility.DataUtils;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LocationFinder implements GeocoderCallbacks.PlaceCallback {

    private final Context context;
    /**
     * Posts timeoutTask; a Handler built with no arguments uses the constructing thread's looper,
     * so the timeout runs on that thread.
     */
    private Handler handler;
    private LocationCallback callback;
    /**
     * The current location-updates subscription; it is disposed after the first fix, on stream
     * error, or on timeout.
     */
    private Disposable disposable;
    /**
     * Kept as a single instance so that removeCallbacks cancels exactly the task that was posted.
     */
    private Runnable timeoutTask = this::onTimeout;
    /**
     * The most recent fix, which locate reuses when permission or location services are
     * unavailable.
     */
    private Location lastLocation;
    /**
     * Set when a GPS request starts and cleared in deliverAddress; while it is true, locate
     * returns at once.
     */
    private volatile boolean locating = false;

    public LocationFinder(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        handler = new Handler();
    }

    public boolean isLocating() {
        return locating;
    }

    /**
     * Uses the passed context for the permission check, the GPS request and the network fallback,
     * while address resolution uses the constructor's context.
     */
    public void locate(Context context) {

        if (locating) return;
        DebugLog.logd("");

        if (RuntimePermissions.checkAccessLocationPermission(context) && AppUtils.isLocationEnabled(context)) {
            // The timeout is started before subscribing, so a source that never emits still ends
            // in deliverAddress after 15000 ms.
            startTimeout();
            locating = true;

            RxLocation rxLocation = new RxLocation(context);
            rxLocation.setDefaultTimeout(15, TimeUnit.SECONDS);

            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(5000L);
            // Disposes any leftover subscription so that two update streams never run at once.
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }

            disposable = rxLocation.location()
                    .updates(locationRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(location -> onLocationReceived(context, location), throwable -> {
                        onLocationFailed(throwable);
                    });
        } else {
            // On this path no timeout is started and locating stays false.
            if (lastLocation != null) {
                resolveAddressFromLastLocation();
            } else {
                fallbackToNetworkLocation(context);
            }
        }
    }

    /**
     * Acts on the first update only: disposing afterwards means later updates, arriving every 5000
     * ms, are never handled.
     */
    private void onLocationReceived(Context context, Location location) throws Exception {

        if (location != null) {
            lastLocation = location;
            resolveAddressFromLastLocation();
        } else {
            fallbackToNetworkLocation(context);
        }

        disposable.dispose();
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Any stream error is reported as location not found.
     */
    private void onLocationFailed(Throwable throwable) throws Exception {
        disposable.dispose();
        deliverAddress(null, false);
    }

    /**
     * Only a successful response whose text contains country_code is parsed; other successful
     * responses produce no callback at all.
     */
    private void fallbackToNetworkLocation(final Context context) {
        new NetworkLocationTask(new ApiListener() {

            @Override
            public void onSuccess(RequestType task, String message, String savedPreviousResponse) {

                if (!TextUtils.isEmpty(message) && message.contains("country_code")) {

                    LocationNetwork locationNetwork = DataUtils.parserObject(message, LocationNetwork.class);
                    // Updates the stored current address if one exists, otherwise creates a new
                    // one marked as current.
                    Address address = ApplicationModules.getCurrentAddress(context);

                    if (address == null) {
                        address = new Address();
                        address.isCurrentAddress = true;
                    }

                    try {
                        // The name is built as city, a comma and the country; for example, city
                        // Paris and country France give Paris,France.
                        address.setFormatted_address(locationNetwork.getCity() + "," + locationNetwork.getCountry());

                        address.setGeometry(new Geometry(new com.torvanix.weather.forecasr.live.models.location.Location(locationNetwork.getLatitude(), locationNetwork.getLongitude())));
                        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, context);
                    } catch (Exception ex) {
                        // If parsing fails, the address keeps its earlier name, or gets the
                        // generic current-location label when it had none.
                        if (address.getFormatted_address() == null || address.getFormatted_address().isEmpty())
                            address.setFormatted_address(context.getString(R.string.txt_current_location));
                    }

                    PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);

                    // Reports directly rather than through deliverAddress, so neither the timeout
                    // nor locating is touched here.
                    if (callback != null) {
                        callback.onLocationFound(address);
                    }
                }
            }

            @Override
            public void onError(RequestType task, int code, String message) {
                deliverAddress(null, false);
            }
        }).request(context);
    }

    private void resolveAddressFromLastLocation() {
        if (lastLocation == null)
            return;

        // Coordinates are passed as strings; for example, latitude 48.8566 becomes "48.8566".
        GeoPlace locAddress = GeoUtils.getGeoPlace(context, String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()));

        if (locAddress != null) {
            Geometry geometry = new Geometry(new com.torvanix.weather.forecasr.live.models.location.Location(lastLocation.getLatitude(),lastLocation.getLongitude()));
            Address address = ApplicationModules.getCurrentAddress(context);
            if (address == null) {
                address = new Address();
                address.isCurrentAddress = true;
            }

            address.setGeometry(geometry);

            // With location services off, the short place name is stored; otherwise the full name
            // is. Both branches then save and deliver the address the same way.
            if (!AppUtils.isLocationEnabled(context)) {
                address.setFormatted_address(locAddress.short_address_name);
                PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);
                deliverAddress(address, true);
            } else {
                address.setFormatted_address(locAddress.full_address_name);
                PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", context);
                deliverAddress(address, true);
            }
        } else {
            // When GeoUtils finds no place, AddressFetcher is asked instead and answers through
            // onPlaceResolved or onAddressUnresolved.
            reverseGeocode(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

    }

    @Override
    public void onPlaceResolved(GeoPlace place) {
        deliverAddress(ApplicationModules.getCurrentAddress(context), true);
    }

    @Override
    public void onAddressUnresolved(String error) {
        deliverAddress(null, false);
    }

    private void reverseGeocode(double latitude, double longitude) {
        DebugLog.loge("getAddressFromLatLng");
        AddressFetcher fetchAddressTask = new AddressFetcher(context, this);
        fetchAddressTask.getAddress(latitude, longitude);
    }

    /**
     * Cancels the timeout and clears locating before notifying, so a callback may start a new
     * locate. Exceptions thrown by the callback are logged and swallowed.
     */
    private void deliverAddress(Address address, boolean found) {
        try{
            handler.removeCallbacks(timeoutTask);
            locating = false;
            if (callback == null) return;
            if (found)
                callback.onLocationFound(address);
            else
                callback.onLocationError(context.getString(R.string.lbl_location_not_found));
        }catch (Exception ex){DebugLog.loge(ex);}

    }

    private void startTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        DebugLog.logd("Start timeout");
        // Removing the task first keeps only one pending timeout when locate starts again.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15000L);
    }

    private void onTimeout() {
        DebugLog.logd("End timeout");
        DebugLog.logd("Disposable: " + disposable.isDisposed());
        // Acts only while a GPS request is still in progress: it stops the stream and reports not
        // found.
        if (locating && disposable != null) {
            disposable.dispose();
            deliverAddress(null, false);
        }
    }
}
