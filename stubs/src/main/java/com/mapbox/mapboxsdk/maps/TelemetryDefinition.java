/*
 * Stand-in for the Mapbox Maps SDK's TelemetryDefinition: no telemetry is sent here, so these are
 * no-ops.
 */
package com.mapbox.mapboxsdk.maps;

public interface TelemetryDefinition {

    void setUserTelemetryRequestState(boolean enabled);

    void disableTelemetrySession();
}
