/*
 * Shows the device's place as one line of text. onCreate starts the remote config fetch and
 * consent setup, then builds a LocationFinder that reports back through this activity's
 * LocationCallback methods. Each resume asks it to locate, and whichever callback fires overwrites
 * the text with the formatted address or the error message.
 */
package com.torvanix.weather.forecasr.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torvanix.weather.forecasr.live.consent.CuebiqConsent;
import com.torvanix.weather.forecasr.live.consent.remoteconfig.RemoteConfigManager;
import com.torvanix.weather.forecasr.live.location.LocationCallback;
import com.torvanix.weather.forecasr.live.location.LocationFinder;
import com.torvanix.weather.forecasr.live.models.location.Address;

public class MainActivity extends Activity implements LocationCallback {

    private TextView tvLocation;
    private LocationFinder locationFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvLocation = findViewById(R.id.tv_location);
        RemoteConfigManager.getInstance().fetchRemoteConfig(this);
        CuebiqConsent.initConsent(this);
        locationFinder = new LocationFinder(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume rather than once in onCreate, so the place is looked up again
        // whenever the activity returns to the foreground.
        locationFinder.locate(this);
    }

    @Override
    public void onLocationFound(Address address) {
        tvLocation.setText(address.getFormatted_address());
    }

    @Override
    public void onLocationError(String error) {
        tvLocation.setText(error);
    }
}
