/*
 * Runs MainActivity under Robolectric against a local PlacesServer and a shadowed Geocoder,
 * covering the IP lookup, a GPS fix resolved by the device or web geocoder, and remote config with
 * Cuebiq consent. screen polls the TextView while pumping the main looper, since HTTP runs on real
 * background threads. The server URL properties and DeviceGeocoder.places are static and outlive a
 * test, so setUp resets them.
 */
package com.torvanix.weather.forecasr.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvanix.weather.forecasr.live.consent.CuebiqConsent;
import com.torvanix.weather.forecasr.live.consent.remoteconfig.RemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import server.PlacesServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DeviceGeocoder.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private HttpServer server;

    /**
     * Every lookup returns the static places list whatever the coordinates or maxResults, so the
     * test decides what GeoUtils sees; an empty list makes it return null.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> places = List.of();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    static HttpServer startServer() throws Exception {
        HttpServer server = PlacesServer.start(0, Path.of("stubs/places.csv"));
        // One server serves both URLs because PlacesServer routes on the query: no query means an
        // IP lookup, and a latlng query means a reverse geocode.
        System.setProperty("network_location_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.setProperty("geocode_url", System.getProperty("network_location_url"));
        return server;
    }

    static void permitLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void geocoderKnows(String locality, String addressLine) {
        Address address = new Address(null);
        address.setLocality(locality);
        address.setAddressLine(0, addressLine);
        DeviceGeocoder.places = List.of(address);
    }

    // Idles at most 20 s of the main looper's clock, feeding the fix, until text shows.
    static String screen(Activity activity, double... fix) throws InterruptedException {
        TextView text = activity.findViewById(R.id.tv_location);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Exits as soon as any text shows, so a TextView still holding an earlier result returns
        // at once without idling.
        for (int i = 0; i < 200 && text.length() == 0; i++) {
            // The real sleep gives the io thread time to finish its HTTP call; with no result, 200
            // rounds cost about 4 s of wall time.
            Thread.sleep(20);
            if (fix.length == 2) {
                location.setLatitude(fix[0]);
                location.setLongitude(fix[1]);
                shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
            }
            // Runs what observeOn(mainThread) posted and moves the looper clock on by 100 ms; 200
            // rounds make the 20 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return text.getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        DeviceGeocoder.places = List.of();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String start(double... fix) throws Exception {
        return screen(Robolectric.buildActivity(MainActivity.class).setup().get(), fix);
    }

    @Test
    public void networkLocation() throws Exception {
        assertEquals("Paris,France", start());
        assertTrue(preferences.getString("KEY_OBJECT_ADDRESS", "").contains("{\"lat\":48.8566,\"lng\":2.3522}"));
        assertTrue(preferences.getBoolean("KEY_CURRENT_LOCATION", false));
        // An answer without country_code is ignored.
        System.setProperty("network_location_url", System.getProperty("geocode_url") + "?latlng=0,0");
        // The query sends the IP lookup into the server's reverse-geocode branch. Its reply for
        // 0,0 has only results and status, so the screen stays empty through the 20 s.
        assertEquals("", start());
        server.stop(0);
        assertEquals("Location not found", start());
    }

    @Test
    public void deviceGeocoder() throws Exception {
        permitLocation();
        geocoderKnows("Lisbon", "Rua Augusta 1, Lisboa");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Rua Augusta 1, Lisboa", screen(controller.get(), 38.7, -9.1));
        assertTrue(preferences.getString("KEY_OBJECT_ADDRESS", "").contains("{\"lat\":38.7,\"lng\":-9.1}"));
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        controller.pause().resume();
        // The TextView still holds the earlier address, so screen returns without idling: the
        // locality must be set during resume itself.
        assertEquals("Lisbon", screen(controller.get()));
    }

    @Test
    public void noFix() throws Exception {
        permitLocation();
        assertEquals("Location not found", start());
    }

    @Test
    public void webGeocoding() throws Exception {
        permitLocation();
        // The fix lies about 0.007 degrees from the 48.8566, 2.3522 row, inside the server's
        // half-degree radius, so that row's formatted_address, with comma and space, is shown.
        assertEquals("Paris, France", start(48.85, 2.35));
        assertEquals("Location not found", start(0, 0));
    }

    private RemoteConfigManager fetch(String values) throws Exception {
        Path file = values == null ? Path.of("missing") : Files.writeString(Files.createTempFile("remote", ".properties"), values);
        System.setProperty("remote_config_url", file.toUri().toString());
        RemoteConfigManager.getInstance().fetchRemoteConfig(app);
        shadowOf(Looper.getMainLooper()).idle();
        return RemoteConfigManager.getInstance();
    }

    @Test
    public void remoteConfig() throws Exception {
        assertTrue(fetch("wtnews_random=1\nenable_cuebiq_sdk=1").isWeatherNewsRandom(app));
        // The missing file makes this fetch fail, yet the flag stays on: the stub keeps activated
        // values in SharedPreferences, and a failed fetch leaves them in force.
        assertTrue(fetch(null).isCuebiqEnabled());
    }

    private String consent(String values) throws Exception {
        fetch(values);
        ShadowLog.clear();
        CuebiqConsent.initConsent(Robolectric.buildActivity(Activity.class).get());
        return ShadowLog.getLogsForTag("CuebiqSDK").toString();
    }

    @Test
    public void cuebiqConsent() throws Exception {
        assertTrue(consent("enable_cuebiq_sdk=1\nmust_show_GDPR_compliance=1").contains("initGDPRCompliance"));
        assertTrue(consent("enable_cuebiq_sdk=1\nmust_show_GDPR_compliance=0").contains("userGaveGDPRConsent"));
        // With the SDK disabled nothing is logged under CuebiqSDK, and an empty list prints as [].
        assertEquals("[]", consent("enable_cuebiq_sdk=0\nmust_show_GDPR_compliance=1"));
    }
}
