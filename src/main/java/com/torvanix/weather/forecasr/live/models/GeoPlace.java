/*
 * Short and full display names of a place; GeoUtils fills them with the locality and the first
 * address line.
 */
package com.torvanix.weather.forecasr.live.models;

public class GeoPlace {
    public String short_address_name;
    public String full_address_name;

    public GeoPlace(String short_address_name, String full_address_name) {
        this.short_address_name = short_address_name;
        this.full_address_name = full_address_name;
    }
}
