/*
 * Reverse-geocodes with the platform Geocoder, asking for one match and returning its locality and
 * first address line as a GeoPlace, or null when there is none.
 */
package com.torvanix.weather.forecasr.live.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.torvanix.weather.forecasr.live.models.GeoPlace;

import java.util.List;

public class GeoUtils {

    public static GeoPlace getGeoPlace(Context context, String latitude, String longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            if (addresses == null || addresses.isEmpty()) return null;
            return new GeoPlace(addresses.get(0).getLocality(), addresses.get(0).getAddressLine(0));
        } catch (Exception ex) {
            return null;
        }
    }
}
