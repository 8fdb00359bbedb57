/*
 * Stand-in for the Mapbox Maps SDK's MapboxMap: no renderer here. The style-loaded callback comes
 * on the main looper; markers, the camera position and the location component are kept in fields
 * so the code around them runs; marker clicks never happen on the placeholder.
 */
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

import mdismo.standin.Settings;

public final class MapboxMap {

    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private Style style;
    private OnMarkerClickListener markerClickListener;
    private long nextMarkerId;

    MapboxMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style s = new Style(uri);
        Settings.onMain(() -> {
            style = s;
            if (callback != null) callback.onStyleLoaded(s);
        });
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        cameraPosition = update.getCameraPosition();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(nextMarkerId++, options.getPosition(), options.getTitle());
        markers.add(m);
        return m;
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
