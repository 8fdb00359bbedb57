/*
 * Stand-in for the Mapbox Maps SDK's RenderMode constants (the app also passes 4 directly for
 * COMPASS).
 */
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
