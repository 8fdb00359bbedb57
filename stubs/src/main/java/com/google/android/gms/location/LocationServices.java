/*
 * Stand-in for Google Play services' LocationServices: hands out the stand-in
 * FusedLocationProviderClient, whose location comes from a setting instead of GPS.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
