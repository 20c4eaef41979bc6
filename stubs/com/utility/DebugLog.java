// Stand-in for the maker's com.utility library.
package com.utility;

import android.util.Log;

public class DebugLog {

    public static void logd(String message) {
        Log.d("DebugLog", message);
    }

    public static void loge(String message) {
        Log.e("DebugLog", message);
    }

    public static void loge(Throwable throwable) {
        Log.e("DebugLog", String.valueOf(throwable), throwable);
    }
}
