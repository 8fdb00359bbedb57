/*
 * Stand-in for the Mapbox Maps SDK's UiSettings: the placeholder map takes no gestures; the
 * setting is only kept.
 */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
