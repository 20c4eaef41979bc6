/*
 * NetworkLocationTask.get calls one of these once, on the main thread, passing null as
 * savedPreviousResponse.
 */
package com.torvanix.weather.forecasr.live.network;

public interface ApiListener {
    void onSuccess(RequestType task, String message, String savedPreviousResponse);

    void onError(RequestType task, int code, String message);
}
