// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (the
// availability check). The maps and messaging of Play services are served by the stand-ins in
// com.google.android.gms.maps and .gcm, which are always present, so the check reports success.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    /** The status code of an available Play services (ConnectionResult.SUCCESS). */
    private static final int SUCCESS = 0;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; Play services checks whether a usable version is installed on the
        // device.
        return SUCCESS;
    }
}
