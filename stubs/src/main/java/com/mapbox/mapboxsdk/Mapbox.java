/*
 * Stand-in for the Mapbox Maps SDK's Mapbox entry point: there is no map service here, so the
 * access token is kept and nothing is contacted; telemetry is a no-op.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.TelemetryDefinition;

public final class Mapbox {

    private static Mapbox instance;
    private static final TelemetryDefinition TELEMETRY = new TelemetryDefinition() {
        @Override
        public void setUserTelemetryRequestState(boolean enabled) {
        }

        @Override
        public void disableTelemetrySession() {
        }
    };

    private final String accessToken;

    private Mapbox(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null || !String.valueOf(accessToken).equals(instance.accessToken)) {
            instance = new Mapbox(accessToken);
        }
        return instance;
    }

    public static TelemetryDefinition getTelemetry() {
        return TELEMETRY;
    }
}
