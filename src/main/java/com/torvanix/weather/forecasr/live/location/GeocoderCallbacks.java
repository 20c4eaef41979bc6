package com.torvanix.weather.forecasr.live.location;

import com.torvanix.weather.forecasr.live.models.GeoPlace;

public interface GeocoderCallbacks {
    /**
     * Reverse-geocoding results; LocationFinder reports an unresolved address as location not
     * found.
     */
    interface PlaceCallback {
        abstract void onPlaceResolved(GeoPlace geoPlace);
        abstract void onAddressUnresolved(String error);
    }
}
