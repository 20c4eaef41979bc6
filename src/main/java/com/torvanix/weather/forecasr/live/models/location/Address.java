/*
 * Field names match the geocoding JSON keys formatted_address and geometry, so Gson fills them
 * directly; AddressFetcher sets isCurrentAddress itself.
 */
package com.torvanix.weather.forecasr.live.models.location;

public class Address {
    private String formatted_address;
    private Geometry geometry;
    public boolean isCurrentAddress;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
