/*
 * Starts the Cuebiq SDK's consent flow from remote config flags, and only when the SDK is enabled;
 * the flags read as off until RemoteConfigManager has been initialized by fetchRemoteConfig.
 */
package com.torvanix.weather.forecasr.live.consent;

import android.app.Activity;

import com.cuebiq.cuebiqsdk.CuebiqSDK;
import com.torvanix.weather.forecasr.live.consent.remoteconfig.RemoteConfigManager;
import com.utility.DebugLog;

public class CuebiqConsent {
    static public void initConsent(Activity activity){


        DebugLog.loge("\nisEnableCubiqSDK: "+ RemoteConfigManager.getInstance().isCuebiqEnabled()+
                "\nMustShowGDPRComplianceValue: "+ RemoteConfigManager.getInstance().getMustShowGdprCompliance());

        if (!RemoteConfigManager.getInstance().isCuebiqEnabled()){
            return;
        }

        // Value 1 shows the GDPR compliance screen, value 0 records consent directly, and any
        // other value does nothing.
        if (RemoteConfigManager.getInstance().getMustShowGdprCompliance() == 1)
            CuebiqSDK.initGDPRCompliance(activity, "Cuebiq GDPR Compliance", 112);
        else if (RemoteConfigManager.getInstance().getMustShowGdprCompliance() == 0)
            CuebiqSDK.userGaveGDPRConsent(activity);

    }
}
