/*
 * Fetches URLs for both location services: request asks the network location URL for the listener
 * given at construction, while AddressFetcher calls the static get directly. The body is read on
 * an RxJava io thread and handed to the listener on the main thread.
 */
package com.torvanix.weather.forecasr.live.network;

import android.content.Context;

import com.torvanix.weather.forecasr.live.AppConfig;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;

public class NetworkLocationTask {

    private final ApiListener listener;

    public NetworkLocationTask(ApiListener listener) {
        this.listener = listener;
    }

    public void request(Context context) {
        get(System.getProperty("network_location_url", AppConfig.NETWORK_LOCATION_URL), RequestType.NETWORK_LOCATION, listener);
    }

    // An HTTP GET off the main thread; the listener is called on it.
    static void get(String url, RequestType task, ApiListener listener) {
        Single.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // The whole body is read and decoded as UTF-8. Any exception, such as a refused
                // connection, reaches onError with code -1 and the throwable's toString text.
                return new String(in.readAllBytes(), "UTF-8");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> listener.onSuccess(task, body, null), throwable -> listener.onError(task, -1, throwable.toString()));
    }
}
