/*
 * Not android.location.Location: these are the lat and lng keys of geocoding JSON.
 */
package com.torvanix.weather.forecasr.live.models.location;

public class Location {
    public double lat;
    public double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
