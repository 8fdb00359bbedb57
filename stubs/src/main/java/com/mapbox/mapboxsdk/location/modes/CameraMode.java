/*
 * Stand-in for the Mapbox Maps SDK's CameraMode constants (the app also passes 24 directly for
 * TRACKING).
 */
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    public static final int TRACKING = 24;

    private CameraMode() {
    }
}
