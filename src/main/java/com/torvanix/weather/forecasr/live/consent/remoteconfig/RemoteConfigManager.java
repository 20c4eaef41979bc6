/*
 * Wraps Firebase Remote Config as a lazily created singleton. On first use, fetchRemoteConfig
 * initializes Firebase and the config with XML defaults, then starts an asynchronous fetch. When
 * that fetch completes, the new values are activated and wtnews_random is copied into shared
 * preferences. The Cuebiq getters read live config values and return false or 0 until
 * initialization succeeds. isWeatherNewsRandom reads only the preference copy, so it reflects the
 * last successful fetch.
 */
package com.torvanix.weather.forecasr.live.consent.remoteconfig;

import android.content.Context;

import com.torvanix.weather.forecasr.live.AppConfig;
import com.torvanix.weather.forecasr.live.R;
import com.torvanix.weather.forecasr.live.utils.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.utility.DebugLog;
import com.utility.SharedPreference;

public class RemoteConfigManager {

    /**
     * Created on the first getInstance call and held in a static field afterwards.
     */
    private static RemoteConfigManager instance;
    /**
     * Null until initRemoteConfig assigns it; each reader checks for null, so calls made before
     * fetchRemoteConfig get defaults.
     */
    private FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigManager getInstance() {
        if (instance == null) instance = new RemoteConfigManager();
        return instance;
    }

    /**
     * Returns true only when every step completes; any exception is logged and reported as false,
     * which makes fetchRemoteConfig skip the fetch.
     */
    private boolean initRemoteConfig(Context context) {
        try {
            FirebaseApp.initializeApp(context.getApplicationContext());
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
            // Firebase returns these XML defaults from getLong until fetched values are activated.
            remoteConfig.setDefaults(R.xml.remote_config_defaults);
            return true;
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
        return false;
    }

    public void fetchRemoteConfig(final Context context) {
        // Initialization is retried on each call until it succeeds once.
        if (remoteConfig == null) {
            if (!initRemoteConfig(context)) {
                return;
            }
        }

        // No caching in developer mode or debug builds, otherwise one hour
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() || AppConfig.DEBUG ? 0 : 3600;
         DebugLog.loge("Before Fetch Remote Data\n" +
                "isEnableCubiqSDK: "+ isCuebiqEnabled()+"\n" +
                "MustShowGDPRComplianceValue: "+ getMustShowGdprCompliance());
        // The fetch is asynchronous, so the log above shows pre-fetch values, and the getters only
        // see new values after onFetchComplete activates them.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> onFetchComplete(context,task));
    }

    private void onFetchComplete(final Context context, Task<Void> task) {
        if (task.isSuccessful()) {
            if (remoteConfig != null) {
                // Activation is what makes the fetched values visible to getLong.
                remoteConfig.activateFetched();
            }
            DebugLog.loge("Fetch Succeeded"+
                    "\nisEnableCubiqSDK: "+ isCuebiqEnabled()+
                    "\nMustShowGDPRComplianceValue: "+ getMustShowGdprCompliance());
            // Persisted so isWeatherNewsRandom works from preferences alone, without an
            // initialized remoteConfig.
            SharedPreference.setLong(context, "wtnews_random", remoteConfig.getLong("wtnews_random"));
        } else {
            DebugLog.loge("Fetch Failed");
        }
    }

    public boolean isWeatherNewsRandom(Context context) {
        // Only the exact value 1 counts as true; a missing preference reads as 0 and gives false.
        return SharedPreference.getLong(context, "wtnews_random", 0L) == 1;
    }

    /**
     * Cuebiq SDK Configuration Values
     * <p>
     * 1. Cuebiq SDK Enable Option
     * <p>
     * Parameter Key : enable_cuebiq_sdk
     * Parameter Values : 0 and 1
     * 0 : To Disable Cuebiq SDK and used default false
     * 1 : To Enable  Cuebiq SDK
     */
    public boolean isCuebiqEnabled() {
         // The new live variant reads its own key; in either case only a value of exactly 1
         // enables the SDK, and an uninitialized config means disabled.
         return  remoteConfig != null && (AppUtils.isNewLiveVariant()? remoteConfig.getLong("enable_cuebiq_sdk_wf2_live_new") == 1 : remoteConfig.getLong("enable_cuebiq_sdk") == 1);
    }

    /**
     * Options to select which Cuebiq Sdk Need to Initialize
     * <p>
     * Parameter Key : must_show_GDPR_compliance
     * 0 : To Show Simple Cuebiq Sdk Init
     * 1 : To Show GDPR compliance Cuebiq Sdk Init
     */
    public long getMustShowGdprCompliance() {
        // Returns 0 before initialization.
        return remoteConfig != null ? remoteConfig.getLong("must_show_GDPR_compliance") : 0L;
    }
}
