/*
 * Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions: the context and style the
 * location component is activated with.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponentActivationOptions {

    private LocationComponentActivationOptions() {
    }

    public static Builder builder(Context context, Style style) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions();
        }
    }
}
