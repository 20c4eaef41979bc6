// Stand-in for RxLocation, which needs Google Play services: it hands on to Android's LocationManager.
package com.patloew.rxlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxLocation {
    private final Context context;
    private long timeout;
    private TimeUnit timeUnit;

    public RxLocation(Context context) {
        this.context = context;
    }

    public void setDefaultTimeout(long timeout, TimeUnit timeUnit) {
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public FusedLocation location() {
        return new FusedLocation();
    }

    public class FusedLocation {

        public Observable<Location> updates(LocationRequest request) {
            Observable<Location> fixes = Observable.create(emitter -> {
                LocationManager manager = context.getSystemService(LocationManager.class);
                LocationListener listener = emitter::onNext;
                // Only the request's interval is used, and fixes come from the GPS provider alone,
                // not from the fused provider that RxLocation reads through Google Play services.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0f, listener, Looper.getMainLooper());
                emitter.setCancellable(() -> manager.removeUpdates(listener));
            });
            return timeUnit == null ? fixes : fixes.timeout(timeout, timeUnit);
        }
    }
}
