/*
 * Stand-in for Google Play services' LocationCallback, extended by the app; called by the stand-in
 * FusedLocationProviderClient.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
