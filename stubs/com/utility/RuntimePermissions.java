// Stand-in for the maker's com.utility library.
package com.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class RuntimePermissions {

    public static boolean checkAccessLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
