/*
 * Stand-in for the Mapbox Maps SDK's LocationComponent: nothing is drawn; activation, enabling and
 * the camera/render modes are kept in fields. Once activated, the last known location is the one
 * the GPS setting gives (system property mdismo.gps, see mdismo.standin.Settings).
 */
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import mdismo.standin.Settings;

public final class LocationComponent {

    private boolean activated;
    private boolean enabled;
    private int cameraMode;
    private int renderMode;

    public LocationComponent() {
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = true;
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public Location getLastKnownLocation() {
        return activated ? Settings.location() : null;
    }
}
