// Stand-in for the Cuebiq SDK (ads and location data), not rebuilt: it logs each call.
package com.cuebiq.cuebiqsdk;

import android.app.Activity;
import android.util.Log;

public class CuebiqSDK {

    public static void initGDPRCompliance(Activity activity, String title, int requestCode) {
        Log.i("CuebiqSDK", "initGDPRCompliance " + title + " " + requestCode);
    }

    public static void userGaveGDPRConsent(Activity activity) {
        Log.i("CuebiqSDK", "userGaveGDPRConsent");
    }
}
