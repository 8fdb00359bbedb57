/*
 * Stand-in for the Mapbox Maps SDK's MapView: no renderer here, so it is a plain View filled with a
 * placeholder colour. getMapAsync calls back (on the main looper) with one MapboxMap per view, which
 * keeps markers, camera and location component state; the lifecycle methods are no-ops.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import mdismo.standin.Settings;

public class MapView extends View {

    private static final int PLACEHOLDER_COLOUR = 0xFFDCE3D5;

    private MapboxMap map;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOUR);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) map = new MapboxMap();
        Settings.onMain(() -> {
            if (!destroyed) callback.onMapReady(map);
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
