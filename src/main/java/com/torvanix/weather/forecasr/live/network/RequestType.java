/*
 * Tags each request so a listener can tell the network location answer from a geocoding one.
 */
package com.torvanix.weather.forecasr.live.network;

public enum RequestType {
    NETWORK_LOCATION,
    GEOCODE
}
