/*
 * Prints what a user would see on two launches of MainActivity, served by the local PlacesServer
 * and the stub remote config file. The optional system properties fix, given as lat,lng, and
 * place, given as locality|address line, decide whether location permission is granted, which GPS
 * fix is fed and what the device geocoder knows.
 */
package com.torvanix.weather.forecasr.live;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Path;

/** The README's example: plays the device and the user, who opens the app twice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DeviceGeocoder.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = AppTest.startServer();
        System.setProperty("remote_config_url", Path.of("stubs/remote_config.properties").toUri().toString());
        String[] fix = System.getProperty("fix", "").split(","), place = System.getProperty("place", "").split("\\|");
        // Splitting an empty string yields one empty element, so this is how an absent fix is
        // detected.
        if (!fix[0].isEmpty()) AppTest.permitLocation();
        if (place.length == 2) AppTest.geocoderKnows(place[0], place[1]);
        double[] point = fix.length == 2 ? new double[]{Double.parseDouble(fix[0]), Double.parseDouble(fix[1])} : new double[0];
        for (int start = 1; start <= 2; start++) {
            System.out.println("Screen: " + AppTest.screen(Robolectric.buildActivity(MainActivity.class).setup().get(), point));
        }
        server.stop(0);
    }
}
