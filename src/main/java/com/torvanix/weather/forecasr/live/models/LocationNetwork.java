/*
 * City, country and coordinates with getters only; the field names match the city, country,
 * latitude and longitude keys of PlacesServer's network location answer.
 */
package com.torvanix.weather.forecasr.live.models;

public class LocationNetwork {
    private String city;
    private String country;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
