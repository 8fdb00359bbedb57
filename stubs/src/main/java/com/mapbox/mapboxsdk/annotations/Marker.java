/*
 * Stand-in for the Mapbox Maps SDK's Marker: kept by the stand-in MapboxMap (nothing is drawn).
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {

    private final LatLng position;
    private final String title;

    public Marker(long id, LatLng position, String title) {
        super(id);
        this.position = position;
        this.title = title;
    }
}
