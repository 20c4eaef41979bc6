/*
 * Compile-time switches and the default web endpoints for the IP-based location lookup and for
 * reverse geocoding.
 */
package com.torvanix.weather.forecasr.live;

public class AppConfig {
    public static final boolean DEBUG = false;
    public static final boolean NEW_LIVE_VARIANT = false;
    // The system properties network_location_url and geocode_url override these.
    public static final String NETWORK_LOCATION_URL = "https://ipwho.is/";
    public static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json";
}
