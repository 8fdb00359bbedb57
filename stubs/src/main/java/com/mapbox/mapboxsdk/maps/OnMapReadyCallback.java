/*
 * Stand-in for the Mapbox Maps SDK's OnMapReadyCallback: called by the stand-in MapView with its
 * MapboxMap.
 */
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
