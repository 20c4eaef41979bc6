/*
 * Receives the outcome of a location lookup: either a found address or an error message.
 */
package com.torvanix.weather.forecasr.live.location;

import com.torvanix.weather.forecasr.live.models.location.Address;

public interface LocationCallback {
    void onLocationFound(Address address);
    void onLocationError(String error);
}
