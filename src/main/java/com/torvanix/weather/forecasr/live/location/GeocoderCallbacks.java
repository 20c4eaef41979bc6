/*
 * A nested callback contract for reverse geocoding, with one method for a resolved place and one
 * carrying an error message.
 */
package com.torvanix.weather.forecasr.live.location;

import com.torvanix.weather.forecasr.live.models.GeoPlace;

public interface GeocoderCallbacks {
    interface PlaceCallback {
        void onPlaceResolved(GeoPlace geoPlace);
        void onAddressUnresolved(String error);
    }
}
