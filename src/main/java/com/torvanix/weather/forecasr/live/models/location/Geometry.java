/*
 * Wraps the location object nested under geometry in geocoding JSON.
 */
package com.torvanix.weather.forecasr.live.models.location;

public class Geometry {
    public Location location;

    public Geometry(Location location) {
        this.location = location;
    }
}
