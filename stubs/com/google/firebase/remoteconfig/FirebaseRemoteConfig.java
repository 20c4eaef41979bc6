// Stand-in for Firebase Remote Config, which is not served: fetch reads key=value lines from the URL
// in the system property remote_config_url; activated values are kept in the app's storage.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context = FirebaseApp.getInstance().getApplicationContext();
    private final SharedPreferences activated = context.getSharedPreferences("remote_config_activated", Context.MODE_PRIVATE);
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return () -> settings;
    }

    public interface FirebaseRemoteConfigInfo {
        FirebaseRemoteConfigSettings getConfigSettings();
    }

    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            for (int event; (event = parser.next()) != XmlPullParser.END_DOCUMENT; ) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) key = parser.nextText();
                if (event == XmlPullParser.START_TAG && parser.getName().equals("value")) defaults.put(key, parser.nextText());
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Unlike Firebase, which fetches asynchronously from its servers and honours
     * cacheExpirationSeconds, this reads the URL synchronously on the calling thread, ignores the
     * expiration and returns an already completed task.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        try (InputStream in = new URL(System.getProperty("remote_config_url")).openStream()) {
            fetched = new Properties();
            fetched.load(in);
            return Tasks.forResult(null);
        } catch (Exception ex) {
            return Tasks.forException(ex);
        }
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        SharedPreferences.Editor editor = activated.edit().clear();
        fetched.forEach((key, value) -> editor.putString((String) key, (String) value));
        editor.apply();
        return true;
    }

    public long getLong(String key) {
        String value = activated.getString(key, defaults.get(key));
        return value == null ? 0L : Long.parseLong(value);
    }
}
